/*
 * Enumerates GPS log event kinds, each carrying a string value equal to its constant name.
 * getEntries returns every constant in declaration order through a Kotlin EnumEntries list built
 * once.
 */
package com.tortafen.model.gps;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum GpsLogEvent {

    CCTV_DETOUR("CCTV_DETOUR"),
    EVENT_DETOUR("EVENT_DETOUR"),
    ROAD_DETOUR("ROAD_DETOUR"),
    ROAD_SWITCH("ROAD_SWITCH"),
    ADD_MID("ADD_MID"),
    EXT_DEST("EXT_DEST"),
    REPLACE_MID("REPLACE_MID"),
    REPLACE_DEST("REPLACE_DEST");

    private static final EnumEntries<GpsLogEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    GpsLogEvent(String value) {
        this.value = value;
    }

    public static EnumEntries<GpsLogEvent> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the stored string rather than name(). Renaming a constant therefore does not change
     * the logged value unless the string argument is edited too.
     */
    public final String getValue() {
        return this.value;
    }

}
