/*
 * Lists extension modes with integer codes; LITE_VIEW and NEAR_POI share code 7.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
enum class ExtModeEnum(val value: Int) {
    NONE(0),
    ZOOM_CROSS(1),
    HIWAY(2),
    SPLIT(3),
    TEXT(4),
    TBT1(5),
    ENTRY(6),
    LITE_VIEW(7),
    NEAR_POI(7);

    companion object {
    }
}
