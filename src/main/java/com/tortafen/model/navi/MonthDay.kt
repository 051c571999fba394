/*
 * Holds a month and a day as inline value classes that throw IllegalArgumentException on
 * out-of-range numbers when constructed.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
data class MonthDay(
    val month: Month,
    val day: Day,
) {
    @Keep
    @JvmInline
    value class Month(val value: Int) {
        init {
            require(value in 1..12) { "Month must be in 1..12, but was $value" }
        }
    }

    @Keep
    @JvmInline
    value class Day(val value: Int) {
        init {
            // Checks only 1..31, so Day(31) passes even when paired with Month(2).
            require(value in 1..31) { "Day must be in 1..31, but was $value" }
        }
    }
}
