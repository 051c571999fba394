package com.tortafen.model.tmc.smart

import com.google.gson.annotations.SerializedName

/**
 * One road of a route in a road-speed request: its index on the route, its road id and the
 * arrival time there. Keys match those of the reply's SpeedRecord.
 */
class RoadArrivalTime(
    @SerializedName("idx") val order: Int,
    @SerializedName("roadid") val roadId: Int,
    @SerializedName("arrivalTime") val arrivalTime: Int,
)
