/*
 * Maps view modes to integer codes, which do not follow declaration order.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
enum class ViewModeEnum(val value: Int){
    MODE_2D_HEAD_UP(2),
    MODE_2D_NORTH_UP(3),
    MODE_3D_DRIVE_VIEW(1),
    MODE_3D_MIX(4),
    MODE_3D_STD_VIEW(0);

    companion object {
        /**
         * Unknown codes fall back to MODE_2D_HEAD_UP, e.g. fromValue(7).
         */
        fun fromValue(value: Int): ViewModeEnum = ViewModeEnum.values().firstOrNull { mode -> value == mode.value } ?: ViewModeEnum.MODE_2D_HEAD_UP
    }
}
