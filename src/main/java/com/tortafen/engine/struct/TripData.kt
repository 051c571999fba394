/*
 * Summarizes one trip: distance, CO2 and EV CO2 values, and total, moving and stop times.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
data class TripData(
    val driveDistance: Double,
    val co2: Double,
    val evCo2: Double,
    val totalTime: Int,
    val moveTime: Int,
    val stopTime: Int
)
