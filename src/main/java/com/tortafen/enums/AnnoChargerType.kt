/*
 * Labels AC and DC chargers with bit values 1 and 2; fromValue returns NONE for any other value.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoChargerType(val value: Long) {
    AC(0x01),
    DC(0x02),
    NONE(-1);

    companion object {
        fun fromValue(value: Long): AnnoChargerType {
            return values().find {
                it.value == value
            } ?: NONE
        }
    }
}
