/*
 * An immutable latitude/longitude pair of doubles with value-based equality and copy.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class Wgs84(
    val lat: Double,
    val lon: Double,
)
