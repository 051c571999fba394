/*
 * Holds a raw integer result code with a total time in seconds and a total distance in meters.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
data class RouteResult(
    val ret: Int,
    val totalTimeSecond: Int,
    val totalDistMeter: Int
)
