/*
 * Maps position-check statuses to integers; fromStatus returns NONE (-9999) for any unmatched
 * code, e.g. 3.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class CheckPos(val status: Int) {
    NONE(-9999),
    OK(0),
    SAME_WITH_START(1),
    SAME_WITH_END(2),
    FIRST_MID(-1),
    SECOND_MID(-2);

    companion object {

        fun fromStatus(status: Int): CheckPos {
            return entries.find {
                it.status == status
            } ?: NONE
        }

    }


}
