/*
 * Two modes, CREATE and EDIT, with a private Kotlin entries list.
 */
package app.trip.planner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditMode {

    CREATE,
    EDIT;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
