/*
 * Immutable map-matched speed record for one road: the road and next-road IDs, km/h speeds, travel
 * time, vehicle type, an upload flag and the update time.
 */
package com.tortafen.engine.map

import com.tortafen.engine.tmc.TmcUploadVehicleType
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.RoadId

data class MapMatchRoadLineSpeed(
    val kwRoadID: RoadId,
    val avgSpeed: Measurement.Speed.KilometersPerHour,
    val trafficSpeed: Measurement.Speed.KilometersPerHour,
    val travelTime: Int,
    val tmcVehicleType: TmcUploadVehicleType,
    val needUploadNow: Boolean,
    val nextKwRoadID: RoadId,
    val updateTime: Long,
)
