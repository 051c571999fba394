package app.booking;

import tk.EnumEntries;

public enum FolderSelectResult {
    START,
    SELECT_FOLDER_DB_FAIL,
    SELECT_FOLDER_DB_CANCEL;

    /**
     * Built once at class load from values(), which follow declaration order.
     */
    private static final EnumEntries<FolderSelectResult> entries = tk.b_2.a(values());
}
