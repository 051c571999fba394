package app.license;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Ordinals follow declaration order, so reordering these constants changes them.
 */
public enum SearchResultType {
    NDB_RESULT_MIX,

    FUZZY_SEARCH_DETAIL;

    private static final EnumEntries TYPE_TABLE = EnumEntriesFactory.enumEntries(values());
}
