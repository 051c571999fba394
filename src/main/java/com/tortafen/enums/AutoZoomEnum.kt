/*
 * Lists auto-zoom modes by integer value; fromValue falls back to AUTO_ZOOM_OFF when no value
 * matches.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AutoZoomEnum(val value: Int) {
    AUTO_ZOOM_OFF(0),
    AUTO_ZOOM_BY_SPEED(1),
    AUTO_ZOOM_BY_GUIDE(2);

    companion object {

        fun fromValue(value: Int): AutoZoomEnum {
            return values().find {
                it.value == value
            } ?: AUTO_ZOOM_OFF
        }
    }
}
