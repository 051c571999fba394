/*
 * Four refresh kinds, each with a fixed int code, plus a Kotlin entries list.
 */
package parking;

public enum RefreshType {
    RATE(514),
    STALL(513),
    REFRESH(515),
    LIST(517);

    private final int code;

    private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());

    RefreshType(int code) {
        this.code = code;
    }
}
