package com.tortafen.enums

import androidx.annotation.Keep

// 0x01: station support gas
// 0x02: station support charger
// 0x03: station support gas and charger

@Keep
enum class HighwaySaStation(
    val value: Char,
) {
    GAS('\u0001'),
    CHARGING('\u0002');

    companion object {
        /**
         * Each station whose bit is set in mask is returned: 0x03 gives [GAS, CHARGING], 0x00 an
         * empty list.
         */
        fun filterByMask(mask: Char): List<HighwaySaStation> {
            val result = mutableListOf<HighwaySaStation>()

            values().forEach {
                val currentFlag = it.value

                // Infix "and" binds tighter than "!=", so this tests (flag and mask) != 0.
                if (currentFlag.code and mask.code != 0) {
                    result.add(it)
                }
            }

            return result
        }
    }
}
