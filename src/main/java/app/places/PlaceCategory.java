/*
 * Six fixed place categories, whose entries are also kept in a private Kotlin EnumEntries list.
 */
package app.places;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaceCategory {
    HOME,
    WORK,
    KEYWORD,
    HISTORY,
    FAVORITE,
    AROUND;

    private static final EnumEntries categoryLookup = EnumEntriesKt.enumEntries(values());
}
