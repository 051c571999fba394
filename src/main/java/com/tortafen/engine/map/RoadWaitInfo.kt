/*
 * Immutable record of one road wait: current and next road ids, wait begin and end times, a
 * traffic light id, two millimetre distances and a vehicle type.
 */
package com.tortafen.engine.map

import androidx.annotation.Keep

import com.tortafen.engine.tmc.TmcUploadVehicleType
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.RoadId

@Keep
data class RoadWaitInfo (
    val kwRoadID:RoadId,
    val nextKwRoadID:RoadId,
    val stopWaitBeginTime:Long,
    val stopWaitEndTime:Long,
    val trafficLightId:Int,
    val distToRoadEnd:Measurement.Dimension.Millimeters,
    val distToTrafficLight:Measurement.Dimension.Millimeters,
    val vehicleType: TmcUploadVehicleType
)
