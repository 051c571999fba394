/*
 * Maps vehicle kinds to fixed integer codes; parsing looks a code up and falls back to CAR when no
 * entry matches.
 */
package com.tortafen.engine.tmc

import androidx.annotation.Keep

@Keep enum class TmcUploadVehicleType(
    val value: Int
) {
    CAR(0),
    BIG_BIKE(5),
    SCOOTER(6),
    TRUCK(8),
    BIG_TRUCK(9);

    companion object {
        fun parsing(value: Int): TmcUploadVehicleType {
            return values().firstOrNull {
                it.value == value
            } ?: CAR
        }
    }
}
