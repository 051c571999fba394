package com.tortafen.utility

import app.charging2.ChargingStandard

/**
 * Helper for working with the user selected charging standards:
 * combines a set of standards into a single bit mask code and
 * checks whether a code contains a given standard.
 */
object ChargerTypeUtil {
    /**
     * ORs all codes together, and an empty set gives 0. For example, codes 1 and 4 give 5.
     */
    fun combineChargerTypes(chargerTypes: Set<ChargingStandard>): Int {
        return chargerTypes.fold(0) {
            acc, cs -> acc or cs.getCode()
        }
    }

    fun hasChargerType(chargerType: Int, chargingStandard: ChargingStandard): Boolean {
        // True if any bit overlaps. A standard whose code is 0 never matches.
        return (chargerType and chargingStandard.getCode()) != 0
    }
}
