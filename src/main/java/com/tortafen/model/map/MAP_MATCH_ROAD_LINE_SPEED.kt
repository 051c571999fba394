/*
 * Immutable record of speeds, travel time and vehicle type for one road ID and its next road ID,
 * with a Long update time.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class MAP_MATCH_ROAD_LINE_SPEED(
    val kwRoadID: Int,
    val avgSpeedInKm: Int,
    val trafficSpeedInKm: Int,
    val travelTime: Int,
    val vehicleType: Int,
    val needUploadNow: Int,
    val nextKwRoadID: Int,
    val updateTime: Long
)
