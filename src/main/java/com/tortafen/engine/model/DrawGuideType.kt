/*
 * Maps the integer guide-drawing codes 0 to 2 onto enum constants.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

@Keep
enum class DrawGuideType(val type: Int) {
    NOT_DRAW(0),

    DRAW_VIA_POINT(1),

    DRAW_DESTINATION_POINT(2);

    companion object {
        fun fromInt(type: Int): DrawGuideType {
            // Any unknown code, such as 5, falls back to NOT_DRAW instead of throwing.
            return DrawGuideType.entries.firstOrNull { it.type == type } ?: NOT_DRAW
        }
    }

}
