/*
 * Pairs each over-speed reminder rule index with the margin, in speed units, added above the limit
 * before reminding.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

@Keep
enum class RemindOverSpeed(
    val ruleIndex: Int,
    val overSpeed: Int
) {
    BY_LIMIT_SPEED(0, 0),
    BY_LIMIT_SPEED_PLUS_5(1, 5),
    BY_LIMIT_SPEED_PLUS_10(2, 10);

    companion object {
        /**
         * Unmatched indexes such as 3 or -1 fall back to BY_LIMIT_SPEED rather than failing.
         */
        fun fromRuleIndex(index: Int): RemindOverSpeed {
            return entries.find { it.ruleIndex == index } ?: BY_LIMIT_SPEED
        }
    }
}
