/*
 * Two search result kinds, with a Kotlin EnumEntries list built from values() at class load.
 */
package app.license;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchResultType {
    NDB_RESULT_MIX,

    FUZZY_SEARCH_DETAIL;

    private static final EnumEntries TYPE_TABLE = EnumEntriesKt.enumEntries(values());
}
