/*
 * Gives each business type a Long code held in type.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoBusinessType(val type: Long) {
    /**
     * The only constant, with code 0x01.
     */
    SHORT_TERM_PARKING(0x01);

    companion object {
    }
}
