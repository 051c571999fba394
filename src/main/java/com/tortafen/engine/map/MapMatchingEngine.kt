/*
 * Wraps the native map-matching bindings behind a lazily created shared instance and converts
 * native structs into Kotlin models. Getters return null when the native side has no record or
 * reports failure. The result and on-road queries allocate a fresh struct, which the native call
 * fills and which is returned only on success. The extension functions at the end turn raw fields
 * into typed road IDs, speeds, distances and vehicle types.
 */
package com.tortafen.engine.map

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineMapMatchJni
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.model.map.MAP_MATCH_ROAD_LINE_SPEED
import com.tortafen.model.map.MAP_MATCH_ROAD_WAIT_INFO
import com.tortafen.model.map.Twd97
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.RoadId
import com.tortafen.engine.tmc.TmcUploadVehicleType

@Keep
class MapMatchingEngine private constructor() {
    companion object {
        @Volatile
        private var instance: MapMatchingEngine? = null
        @Keep
        internal fun build(engine: Engine): MapMatchingEngine {
            return instance ?: synchronized(this) {
                instance ?: MapMatchingEngine().also { instance = it }
            }
        }
    }

    /**
     * 取得當下Map Match速度
     * @return Map Match速度
     */
    fun getCurrentRoadSpeed(): Measurement.Speed.KilometersPerHour {
        val speed = KwEngineMapMatchJni.MM_GetCurrentRoadSpeed()
        return Measurement.Speed.KilometersPerHour.of(speed)
    }

    fun getLastRoadLineSpeed(): MapMatchRoadLineSpeed? {
        // A null native record yields null instead of a converted value.
        val roadLineSpeed = KwEngineMapMatchJni.MM_GetLastRoadLineSpeed() ?: return null
        return roadLineSpeed.asMapMatchRoadLineSpeed()
    }

    fun getMapMatchResultInfo(): MAP_MATCH_RESULT_INFO? {
        val mapMatchResultInfo = MAP_MATCH_RESULT_INFO()
        // The native call fills the struct in place, and its Boolean result tells whether that
        // struct is valid.
        return if (KwEngineMapMatchJni.MM_GetResult(mapMatchResultInfo)) {
            mapMatchResultInfo
        } else {
            null
        }
    }

    fun getOnRoadResult(twd: Twd97, roadType: Int): MAP_MATCH_ONROAD_RESULT? {
        val mapMatchOnroadResult = MAP_MATCH_ONROAD_RESULT()
        // Queries with the TWD97 point's x and y. Because a new struct is allocated on each call,
        // a failed call returns null rather than earlier data.
        return if (KwEngineMapMatchJni.MM_GetOnRoadResult(twd.x, twd.y, roadType, mapMatchOnroadResult)) {
            mapMatchOnroadResult
        } else {
            null
        }
    }

    fun getRoadWaitInfoList(): List<RoadWaitInfo> {
        // Each native wait record is converted by asRoadWaitInfo, in the same order.
        return KwEngineMapMatchJni.MM_GetLastRoadWaitingInfo().map { it.asRoadWaitInfo() }
    }

    fun isPlayReRoutingVoice(): Boolean {
        return KwEngineMapMatchJni.MM_IsPlayReRoutingVoice()
    }

    fun setCompareHDOPValue(value: Int) {
        KwEngineMapMatchJni.MM_SetCompareHDOPValue(value)
    }

    fun setPlayReRoutingVoice(playVoice: Boolean) {
        KwEngineMapMatchJni.MM_SetPlayReRoutingVoice(playVoice)
    }
}

/**
 * needUploadNow is a native integer flag, so any nonzero value becomes true: for example 2 gives
 * true and 0 gives false. Both speeds are wrapped as km/h, and vehicleType is decoded by
 * TmcUploadVehicleType.parsing.
 */
internal fun MAP_MATCH_ROAD_LINE_SPEED.asMapMatchRoadLineSpeed() = MapMatchRoadLineSpeed(
    RoadId(kwRoadID),
    Measurement.Speed.KilometersPerHour.of(avgSpeedInKm),
    Measurement.Speed.KilometersPerHour.of(trafficSpeedInKm),
    travelTime, TmcUploadVehicleType.parsing(vehicleType),
    needUploadNow != 0,
    RoadId(nextKwRoadID), updateTime
)

/**
 * Converts a road wait record; the stop wait begin and end times are passed through unchanged.
 * Both distances are read as millimeters.
 */
internal fun MAP_MATCH_ROAD_WAIT_INFO.asRoadWaitInfo() = RoadWaitInfo(
    RoadId(kwRoadID), RoadId(nextKwRoadID), stopWaitBeginTime, stopWaitEndTime, trafficLightId,
    Measurement.Dimension.Millimeters.of(distToRoadEnd.toDouble()),
    Measurement.Dimension.Millimeters.of(distToTrafficLight.toDouble()),
    TmcUploadVehicleType.parsing(vehicleType)
)
