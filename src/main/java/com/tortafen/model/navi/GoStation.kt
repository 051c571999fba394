/*
 * Holds a string uid with a latitude/longitude pair of doubles.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
data class GoStation(
    val uid: String,
    val lat: Double,
    val lon: Double,
)
