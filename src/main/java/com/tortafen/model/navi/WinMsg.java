/*
 * Wraps five mouse message numbers as enum constants, each returning its number through getValue.
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum WinMsg {
    /**
     * These decimal values equal the hex constants in WinDefine: 513 = 0x0201, 514 = 0x0202, 512 =
     * 0x0200, 516 = 0x0204 and 522 = 0x020A.
     */
    WM_LBUTTONDOWN(513),
    WM_LBUTTONUP(514),
    WM_MOUSEMOVE(512),
    WM_RBUTTONDOWN(516),
    WM_MOUSEWHEEL(522),
    ;

    private static final EnumEntries<WinMsg> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;

    WinMsg(int vlaue) {
        this.value = vlaue;
    }

    public static EnumEntries<WinMsg> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
