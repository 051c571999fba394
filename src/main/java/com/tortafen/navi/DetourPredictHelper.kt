/*
 * Connects the route guidance engine with the traffic web API's predicted road speeds.
 * toTrafficInfoList turns guidance roads into request items. applyPredictTrafficTimes converts
 * each returned road-speed view to an array of engine structs and passes them to the engine for
 * the main route. fetchAndApplyDetourPredictions does the same for detour routes: it requests
 * speeds on the IO dispatcher and passes the converted arrays to the detour setter. Every view is
 * converted by PredictSpeedTimeFactory, one struct per road speed.
 */
package com.tortafen.navi

import android.app.Application
import app.auth.WebApi
import app.navi.guidance.PredictDetourInfo
import app.navi.guidance.TmcGuideInfo
import app.navi2.NaviBridge
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO
import com.tortafen.engine.struct.RG_ROUTE_INFO
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.tmc.smart.RoadArrivalTime
import com.tortafen.model.tmc.smart.RoadSpeedResponse
import com.tortafen.model.tmc.smart.RoadSpeedResponse2
import identity.HardwareId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DetourPredictHelper {

    @JvmField
    val TAG: String = DetourPredictHelper::class.java.simpleName

    fun createPredictPair(): PredictDetourInfo {
        return PredictDetourInfo(NaviBridge.hasDetourRoute(), NaviBridge.getDetourSaveTime())
    }

    fun toTrafficInfoList(rawList: List<TmcGuideInfo>): ArrayList<RoadArrivalTime> {
        // Orders count down. Example: three roads get orders 2, 1 and 0, so the first road has the
        // highest order.
        val lastIndex = rawList.lastIndex
        return ArrayList<RoadArrivalTime>(rawList.size).apply {
            rawList.forEachIndexed { index, info ->
                this@apply += RoadArrivalTime(
                    order = lastIndex - index,
                    roadId = info.kwt_RoadId,
                    arrivalTime = info.arrivalTime
                )
            }
        }
    }

    //region Internal Usage
    private fun toSpeedTimeInfoArray(
        trafficNode: RoadSpeedResponse2.RoadSpeedView?
    ): Array<RG_PREDICT_SPEED_TIME_INFO> {
        // A null view or a null speed list becomes an empty array, so each view keeps its position
        // in the outer list.
        return trafficNode?.viewRoadSpeeds
            ?.map { PredictSpeedTimeFactory.create(it) }
            ?.toTypedArray()
            ?: emptyArray()
    }

    private fun sendDetourPredictTimes(
        engine: RouteGuideEngine,
        predictTrafficInfo: ArrayList<RoadSpeedResponse2.RoadSpeedView>?
    ): Boolean {
        // Returns false for a null list; otherwise it returns whatever the engine's detour setter
        // returns.
        return predictTrafficInfo?.let { sortedTrafficList ->
            val prepareConvertList = sortedTrafficList.map(::toSpeedTimeInfoArray)
            val queryInfoList = ArrayList(prepareConvertList)
            engine.setDetourRoutesPredictTrafficTimes(queryInfoList)
        } ?: false
    }

    fun applyPredictTrafficTimes(
        routeGuideEngine: RouteGuideEngine,
        trafficList: ArrayList<RoadSpeedResponse2.RoadSpeedView>?
    ): PredictionResult {
        // A null or empty list gives (false, -1), and the engine is not called.
        return if (trafficList.isNullOrEmpty()) {
            PredictionResult(false, -1)
        } else {
            // Out-parameter that the engine fills with the number of updated routes, which is
            // returned in the result.
            val updateRouteCount = WrapInt()

            val prepareConvertList = trafficList.map(::toSpeedTimeInfoArray)
            val queryInfoList = ArrayList(prepareConvertList)
            routeGuideEngine.setPredictTrafficTimes(
                queryInfoList,
                updateRouteCount
            )

            PredictionResult(true, updateRouteCount.value)
        }
    }

    suspend fun fetchAndApplyDetourPredictions(
        application: Application,
        routeGuideEngine: RouteGuideEngine,
        hardwareId: String,
    ) {
        val detourRouteInfos = NaviBridge.getDetourRoutesInfo()
        // With no detour routes, no network request is made.
        if (detourRouteInfos.isEmpty()) return

        val tmcResponse = withContext(Dispatchers.IO) {
            WebApi.TrafficApi.getRoadSpeedTime(
                application,
                RoadSpeedResponse.fromRouteInfos(detourRouteInfos.filterIsInstance<RG_ROUTE_INFO>()),
                HardwareId(hardwareId)
            )
        } ?: return

        // The engine's Boolean result is discarded here.
        sendDetourPredictTimes(
            engine = routeGuideEngine,
            predictTrafficInfo = tmcResponse.roadSpeeds
        )
    }
    //endregion

    fun setPredictEnabled(enabled: Boolean) {
        // Forwards the flag to NaviBridge.detourRoute.
        NaviBridge.detourRoute(enabled)
    }
}
