/*
 * Maps integer codes 0 to 3 to display color modes by scanning the entries in order.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
enum class MapDisplayColorMode(val value: Int) {
    MAP_COLOR_MODE_DAY(0),
    MAP_COLOR_MODE_NIGHT(1),
    MAP_COLOR_MODE_AUTO(2),
    MAP_COLOR_MODE_USER(3);

    companion object {
        fun findByValue(value: Int): MapDisplayColorMode {
            for (mode in entries) {
                if (mode.value == value) {
                    return mode
                }
            }
            // Any unmatched code, such as 9 or -1, falls back to AUTO instead of throwing.
            return MAP_COLOR_MODE_AUTO
        }
    }
}
