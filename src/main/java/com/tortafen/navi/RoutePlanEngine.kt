/*
 * Wraps the native route-planning calls, mostly on KwEngineRpJni and one on KwEngineJni, behind
 * one process-wide instance. Callers set options with setRoutePlanOption, register avoidances and
 * road closures, start planning with routePlan or routePlanWithPathInfo, then query detour and HOV
 * state. The class keeps no route state of its own; each method forwards straight to native code
 * and only adapts types. WrapInt out-parameters become error codes, native seconds become Duration
 * values, and null native arrays become empty lists.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import app.navi.guidance.HovConfig
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineRpJni
import com.tortafen.engine.model.flag.UseFerry
import com.tortafen.engine.struct.RP_HOV_EVENT_INFO
import com.tortafen.engine.tmc.VdFusionConverter
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.RoadId
import com.tortafen.model.navi.RoutePathInfo
import com.tortafen.model.route.HovInformation
import com.tortafen.model.route.RoutePlanError
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.model.tmc.Base64ProtoBuffer
import org.json.JSONArray
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Keep
class RoutePlanEngine private constructor(
    private val engine: Engine
) {
    companion object {
        /**
         * Volatile lets a thread see an instance published by another thread without taking the
         * lock.
         */
        @Volatile
        private var instance: RoutePlanEngine? = null
        @Keep
        fun build(engine: Engine): RoutePlanEngine {
            // Double-checked creation: the lock-free read serves the common case, and the second
            // check inside synchronized stops two racing threads from each building an instance.
            // Once an instance exists, the engine passed to later calls is ignored.
            return instance ?: synchronized(this) {
                instance ?: RoutePlanEngine(engine).also { instance = it }
            }
        }
    }

    fun setRoadClosure(jsonArray: JSONArray): Boolean {
        // Unlike the byte-array overloads, an empty array is still sent, as the text "[]", and the
        // native Boolean result is returned.
        return KwEngineRpJni.RP_SetRoadClosure(jsonArray.toString())
    }

    fun setRoadClosure(protobufData: ByteArray) {
        // Raw protobuf bytes go through sendRoadClosureToEngine, so empty input is dropped and no
        // status is reported back.
        sendRoadClosureToEngine(protobufData)
    }

    /**
     * Native times are whole seconds; for example 25200 becomes a Duration of 7 hours.
     */
    private fun RP_HOV_EVENT_INFO.asHovInformation(): HovInformation {
        return HovInformation(
            this.highwayName,
            this.interchangeName,
            this.restrictionStartTime.toDuration(DurationUnit.SECONDS),
            this.restrictionEndTime.toDuration(DurationUnit.SECONDS),
            this.estimatedArrivalStartTime.toDuration(DurationUnit.SECONDS),
            this.estimatedArrivalEndTime.toDuration(DurationUnit.SECONDS),
        )
    }

    /**
     * Shared sink for both byte-based closure overloads; empty data returns early so the native
     * call never sees a zero-length buffer.
     */
    private fun sendRoadClosureToEngine(data: ByteArray) {
        if (data.isEmpty()) return
        KwEngineRpJni.RP_SetRoadClosureByByteBuffer(data)
    }

    fun addAvoidanceWithArea(
        minTwd97: Twd97,
        maxTwd97: Twd97,
    ): Int {
        // Each coordinate goes through toInt, so any fractional part is dropped (304512.7 becomes
        // 304512); the native Int result is returned unchanged.
        return KwEngineRpJni.RP_AddAvoidanceWithArea(
            minTwd97.x.toInt(),
            minTwd97.y.toInt(),
            maxTwd97.x.toInt(),
            maxTwd97.y.toInt(),
        )
    }

    fun addAvoidanceWithNodePosition(
        twd97: Twd97,
    ): Int {
        return KwEngineRpJni.RP_AddAvoidanceWithNodePosition(
            twd97.x.toInt(),
            twd97.y.toInt(),
        )
    }

    fun addAvoidanceWithRoadId(
        roadId: RoadId,
    ): Int {
        return KwEngineRpJni.RP_AddAvoidanceWithRoadId(
            roadId.id,
        )
    }

    fun detourRoute(
        enable: Boolean
    ) {
        KwEngineRpJni.UI_DetourRoute(
            enable
        )
    }

    fun getDetourSaveTime(): Int {
        // Returns the native value as an Int with no unit conversion.
        return KwEngineRpJni.RP_DetourSaveTime()
    }

    fun getHovInformation(): List<HovInformation> {
        // A null native array is treated as no events, so callers always get a list.
        val hovEventInfoNative = KwEngineRpJni.RP_GetHOVRestrictionEvents() ?: emptyArray()
        // Presized to the exact event count, and native order is kept.
        return ArrayList<HovInformation>(hovEventInfoNative.size).apply {
            hovEventInfoNative.forEach { add(it.asHovInformation()) }
        }
    }

    fun getPartAdminList(
        value: Int = -1
    ): List<String> {
        // The default of -1 is passed through unchanged; a null native result yields an empty
        // list.
        return KwEngineRpJni.RP_GetPartAdmin(
            value
        )?.toList() ?: emptyList()
    }

    fun getPartAdminList_WIfF7iw(
        value: Int
    ): List<String> {
        // Same native call as getPartAdminList, but the caller must pass the value explicitly.
        return KwEngineRpJni.RP_GetPartAdmin(
            value
        )?.toList() ?: emptyList()
    }

    fun hasDetourRoute(): Boolean {
        return KwEngineRpJni.RP_HasDetourRoute()
    }

    fun isRouting(): Boolean {
        return KwEngineRpJni.RP_IsRunning()
    }

    fun routeCancel(
        value: Boolean = true
    ): Boolean {
        return KwEngineRpJni.UI_RouteCancel(
            value
        )
    }

    fun routePlan(
        offline: Boolean,
        hov: Boolean,
        noRecalc: Boolean
    ): RoutePlanError {
        // UI_RoutePlan writes its error code into this wrapper when planning fails.
        val routePlanError = WrapInt()
        val success = KwEngineRpJni.UI_RoutePlan(
            offline,
            hov,
            0,
            routePlanError,
            noRecalc
        )
        // On success the wrapped code is not read and RP_ERROR_SUCCESS is returned; otherwise
        // fromInt maps the native code.
        return if (success) {
            RoutePlanError.RP_ERROR_SUCCESS
        } else {
            RoutePlanError.fromInt(routePlanError.value)
        }
    }

    fun routePlanWithPathInfo(
        list: List<RoutePathInfo>
    ): Int {
        // The caller's list is copied into an ArrayList before being handed to native code. The
        // Boolean result of UI_RoutePlanWithPath is discarded, and the raw error code is returned
        // without mapping it to RoutePlanError.
        return ArrayList(list).let {
            val routePlanError = WrapInt()
            KwEngineRpJni.UI_RoutePlanWithPath(
                it,
                routePlanError
            )
            routePlanError
        }.value
    }

    fun setAutoRerouteEnabled(
        enable: Boolean,
    ) {
        KwEngineRpJni.UI_EnableAutoReroute(
            enable,
        )
    }

    fun setDetourRoute(
        value: Boolean
    ) {
        // Goes through KwEngineJni, whereas detourRoute calls UI_DetourRoute on KwEngineRpJni.
        KwEngineJni.UI_DetourRoute(value)
    }

    fun setRoadClosure(base64ProtoBuffer: Base64ProtoBuffer) {
        // Base64 text is decoded first; a null or empty decode result sends nothing, so
        // undecodable input is ignored silently.
        VdFusionConverter.decode(base64ProtoBuffer.value)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                sendRoadClosureToEngine(it)
            }
    }

    /**
     * The HOV default is read from HovConfig on every call that omits it. The enums are sent as
     * their value fields and the ferry choice as its flag.
     */
    fun setRoutePlanOption(
        option: Int,
        vehicleType: RoutePlanVehicle,
        methodType: RoutePlanMethod,
        reRoute: Boolean,
        useFerry: UseFerry = UseFerry.DISABLE,
        useHov: Boolean = HovConfig.getDefault().enable
    ) {
        KwEngineRpJni.UI_SetRoutePlanOption(
            option,
            vehicleType.value,
            methodType.value,
            reRoute,
            useFerry.flag,
            useHov
        )
    }

    fun startGuide(
        voiceOn: Boolean
    ): Boolean {
        return KwEngineRpJni.UI_GuideStart(voiceOn)
    }

    fun startGuideDemo(): Boolean {
        return KwEngineRpJni.UI_GuideDemo()
    }
}
