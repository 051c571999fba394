/*
 * Three outcomes of folder selection, with Kotlin-style cached entries built from values().
 */
package app.booking;

import kotlin.enums.EnumEntries;

public enum FolderSelectResult {
    START,
    SELECT_FOLDER_DB_FAIL,
    SELECT_FOLDER_DB_CANCEL;

    private static final EnumEntries<FolderSelectResult> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
