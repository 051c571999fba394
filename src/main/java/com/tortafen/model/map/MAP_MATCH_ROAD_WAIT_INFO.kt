/*
 * Immutable record of a stop-and-wait interval between two road IDs, with a traffic-light ID and
 * distances. Only kwRoadID has a default, which is 0.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class MAP_MATCH_ROAD_WAIT_INFO(
    val kwRoadID: Int = 0,
    val nextKwRoadID: Int,
    val stopWaitBeginTime: Long,
    val stopWaitEndTime: Long,
    val trafficLightId: Int,
    val distToRoadEnd: Int,
    val distToTrafficLight: Int,
    val vehicleType: Int
)
