/*
 * Bundles a route planning result code with an estimated time in seconds and a distance in meters.
 */
package com.tortafen.model.route

import androidx.annotation.Keep
import com.tortafen.model.measurement.Measurement

@Keep
data class DestinationEstimate(
    val routePlanError: RoutePlanError,
    val timeSecond: Measurement.Time.Seconds,
    val distanceMeter: Measurement.Dimension.Meters
)
