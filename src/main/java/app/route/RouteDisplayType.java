/*
 * Lists three route display kinds, with a Kotlin entries list built from values().
 */
package app.route;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RouteDisplayType {
    NORMAL,
    CCTV,
    EVENT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
