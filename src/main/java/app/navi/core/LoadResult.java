/*
 * Three outcomes a load can report, with their constants exposed as an entries list.
 */
package app.navi.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadResult {

    SUCCESS,
    RETRY,
    FAILURE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
