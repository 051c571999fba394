/*
 * Two view modes with fixed int codes; LIST's 517 equals RefreshType.LIST's.
 */
package parking;

public enum ViewMode {
    MAP(64),
    LIST(517);

    private final int code;

    private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());

    ViewMode(int code) {
        this.code = code;
    }
}
