/*
 * Maps byte codes 0 to 5 to map move modes through a linear scan in findByValue.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
enum class MapMoveMode(val value: Byte) {
    MAP_MOVE_NONE(0),
    MAP_MOVE_RPLAN(1),
    MAP_MOVE_POI(2),
    MAP_MOVE_GUIDE_POINT(3),
    MAP_MOVE_SHOW_ROUTE(4),
    MAP_ROUTING(5);

    companion object {
        fun findByValue(value: Byte): MapMoveMode {
            for (mode in entries) {
                if (mode.value == value) {
                    return mode
                }
            }
            // An unmatched byte, such as 6, yields MAP_MOVE_NONE rather than an exception.
            return MAP_MOVE_NONE
        }
    }
}
