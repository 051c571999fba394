/*
 * Maps each RPP constant to a fixed integer code, 0 through 4 in declaration order, read through
 * getCode; entries holds the constants as a Kotlin EnumEntries list.
 */
package app.navi.guidance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RppType {
    RPP_END(0),
    RPP_START(1),
    RPP_MID_ALL(2),
    RPP_MID(3),
    RPP_MID2(4);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int code;

    RppType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
