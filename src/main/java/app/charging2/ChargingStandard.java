/*
 * Lists charging connector standards, each with an integer code that is a distinct power of two.
 * Because of that, codes can be combined with bitwise OR without overlap. The whole set is exposed
 * as Kotlin EnumEntries.
 */
package app.charging2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChargingStandard {
    CCS1(0x00000001),
    CCS2(0x00000002),
    CHAdeMO(0x00000004),
    J1772(0x00000008),
    TPC(0x00000020),
    TYPE2(0x00000040);

    private final int code;

    public final int getCode() {
        return code;
    }

    /**
     * Built once from values() when the class initializes, then returned unchanged by
     * getStandards.
     */
    private static final EnumEntries<ChargingStandard> standards = EnumEntriesKt.enumEntries(ChargingStandard.values());

    private ChargingStandard(int code) {
        this.code = code;
    }

    public static EnumEntries<ChargingStandard> getStandards() {
        return standards;
    }
}
