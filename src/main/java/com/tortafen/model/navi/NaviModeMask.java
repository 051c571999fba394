/*
 * Lists travel modes, each paired with a distinct single-bit flag from 1 (1 << 0) to 64 (1 << 6).
 */
package com.tortafen.model.navi;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum NaviModeMask {

    /**
     * Declaration order matches bit position, so a constant's flag equals 1 << ordinal(). For
     * example, NAV_MODE_BICYCLE has ordinal 3 and flag 8.
     */
    NAV_MODE_CAR(1 << 0),
    NAV_MODE_HEAVY_MOTOR(1 << 1),
    NAV_MODE_MOTOR(1 << 2),
    NAV_MODE_BICYCLE(1 << 3),
    NAV_MODE_TRUCK_UNDER(1 << 4),
    NAV_MODE_TRUCK_OVER(1 << 5),
    NAV_MODE_PEDESTRIAN(1 << 6),
    ;

    /**
     * Built once at class load from values() and handed out unchanged by getEntries.
     */
    private static final EnumEntries<NaviModeMask> $ENTRIES = EnumEntriesKt.enumEntries(values());

    // The bit value is not stored.
    NaviModeMask(int mask) {
    }

    public static EnumEntries<NaviModeMask> getEntries() {
        return $ENTRIES;
    }
}
