/*
 * Lists five route plan position kinds. Each kind carries a fixed int code that equals its
 * declaration position, from RPP_END at 0 through RPP_MID2 at 4.
 */
package com.tortafen.engine.model.navi;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoutePlanPositionType {
    RPP_END(0),
    RPP_START(1),
    RPP_MID_ALL(2),
    RPP_MID(3),
    RPP_MID2(4);

    private static final EnumEntries entries;
    private final int value;

    static {
        // Built once from values(), so getEntries hands back the same list on every call.
        entries = EnumEntriesKt.enumEntries(values());
    }

    RoutePlanPositionType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
