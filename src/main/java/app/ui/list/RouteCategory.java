/*
 * Four route categories, with lookup holding the constants as Kotlin EnumEntries.
 */
package app.ui.list;

import kotlin.enums.EnumEntries;

public enum RouteCategory {
    SERVICE_AREA,
    HIGHWAY,
    OTHERS,
    EMPTY;

    private static final EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
