/*
 * Enumerates two map provider choices, with an entries list built from values().
 */
package app.search2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapProvider {

    Altavo,
    Google;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
