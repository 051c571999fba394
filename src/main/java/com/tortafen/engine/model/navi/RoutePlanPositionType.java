package com.tortafen.engine.model.navi;

import tk.a_2;
import tk.b_2;

/**
 * Codes currently match declaration order (RPP_END 0 through RPP_MID2 4). getValue keeps a
 * constant's code fixed even if the list is reordered, which ordinal() would not.
 */
public enum RoutePlanPositionType {
    RPP_END(0),
    RPP_START(1),
    RPP_MID_ALL(2),
    RPP_MID(3),
    RPP_MID2(4);

    private static final a_2 entries;
    private final int value;

    static {
        // Filled once during class initialisation from values(), in declaration order.
        entries = b_2.a(values());
    }

    RoutePlanPositionType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Returns the same object on every call.
     */
    public static a_2 getEntries() {
        return entries;
    }
}
