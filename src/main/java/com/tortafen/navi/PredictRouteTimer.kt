/*
 * Periodically fetches predicted road speeds for the current guidance turns and applies them to
 * the route guidance engine, exposing each result through a cold Flow. getOrCreate keeps one
 * shared instance, so the first call's arguments are the ones used. Each collection waits 15 ms
 * and then loops without end. On each pass, if guidance is possible and an engine exists, it
 * computes and emits a result, then waits refreshDelay. The flow and each computation run on
 * ioDisposable.
 */
package com.tortafen.navi

import android.app.Application
import app.auth.WebApi
import common.DebugSettings
import logging.Logger
import app.navi.guidance.TmcGuideInfo
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.model.tmc.smart.RoadSpeedResponse
import com.tortafen.model.tmc.smart.RoadSpeedResponse2
import identity.HardwareId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class PredictRouteTimer private constructor(
    private val application: Application,
    private val hardwareId: String,
    private val engine: Engine? = null,
    private val ioDisposable: CoroutineDispatcher = Dispatchers.IO
) {

    private var refreshDelay = 5 * 60 * 1000L // 5 minutes

    companion object {
        private val enabled = false
        /**
         * Milliseconds, converted to Long before the first delay.
         */
        private val INITIAL_DELAY_MILLIS = 15
        private var instance: PredictRouteTimer? = null

        fun isEnabled(): Boolean = enabled

        fun getOrCreate(
            application: Application,
            hardwareId: String,
            engine: Engine?
        ): PredictRouteTimer {
            // Locking on the companion stops concurrent first calls from creating two instances;
            // later calls ignore their arguments.
            return synchronized(this) {
                instance ?: PredictRouteTimer(application, hardwareId, engine).also {
                    instance = it
                }
            }
        }
    }

    val predictFlow: Flow<PredictionResult?> = flow {
        if (DebugSettings.debugMode) {
            Logger.log("startPredictRouteTimerTask-start")
        }

        isEnabled()

        delay(INITIAL_DELAY_MILLIS.toLong())

        while (true) {
            if (DebugSettings.debugMode) {
                Logger.log("startPredictRouteTimerTask-fetchPredictionRoute...")
            }

            // When this check fails, nothing is emitted for that pass.
            if (NaviBridge.isGuideAble() && engine != null) {
                val guidanceTurns = NaviGuidance.getTurns()
                computePredictions(guidanceTurns).also {
                    // A null result is emitted as well, when no prediction could be applied.
                    emit(it)
                }
            }

            // The wait begins after the computation, so the period is five minutes plus the fetch
            // time.
            delay(refreshDelay)
        }
    }.flowOn(ioDisposable)

    private suspend fun computePredictions(
        source: List<TmcGuideInfo>
    ): PredictionResult? = withContext(ioDisposable) {
        val routeGuideEngine = engine?.routeGuideEngine
        try {
            // A missing engine or an empty turn list returns null before any request is sent.
            if (routeGuideEngine == null || source.isEmpty()) {
                return@withContext null
            }

            val trafficInfoList = DetourPredictHelper.toTrafficInfoList(source)
            val body = RoadSpeedResponse(trafficInfoList)
            val tmcResponse = WebApi.TrafficApi.getRoadSpeedTime(
                application,
                body,
                HardwareId(hardwareId)
            )

            // When ServiceInitializer judges the response OK, initSuspend runs before the road
            // speeds are checked.
            if (ServiceInitializer.isResultOk(tmcResponse)) {
                ServiceInitializer.initSuspend(application)
            }

            val predictTrafficList = tmcResponse?.roadSpeeds
            // A null response or an empty speed list yields null, and the engine is left
            // unchanged.
            if (tmcResponse == null || predictTrafficList.isNullOrEmpty()) {
                return@withContext null
            }

            DetourPredictHelper.applyPredictTrafficTimes(
                routeGuideEngine = routeGuideEngine,
                trafficList = predictTrafficList
            ).also { result ->
                logPredictResult(result, tmcResponse)
            }
        } catch (e: NullPointerException) {
            // Only NullPointerException is caught; other exceptions propagate to the flow's
            // collector.
            Logger.error(e)
            null
        }
    }

    private fun logPredictResult(
        result: PredictionResult,
        tmcResponse: RoadSpeedResponse2
    ) {
        // Logs only in debug mode.
        if (DebugSettings.debugMode) {
            Logger.log(
                "startPredictRouteTimerTask-RG_SetPredictTraffics," +
                        "result=${result.isSuccess}," +
                        "isListEmpty=${tmcResponse.roadSpeeds.isNullOrEmpty()}"
            )
        }
    }
}
