/*
 * Polls a traffic service in the background and feeds the returned speed data into the engine's
 * TMC component. init creates one shared instance under a lock and starts a coroutine loop on the
 * IO dispatcher. The loop waits an initial delay, then repeats the same cycle: it checks the
 * location source, builds a request from nearby admin names and the last travel update time, calls
 * the web API, and passes the protobuf payloads to the engine. Fast or normal timing is chosen
 * once, when the loop is scheduled, from PredictRouteTimer.
 */
package com.tortafen.model.tmc.smart

import android.app.Application
import app.auth.WebApi
import com.tortafen.engine.Engine
import com.tortafen.model.map.Twd97
import com.tortafen.model.tmc.Base64ProtoBuffer
import com.tortafen.navi.PredictRouteTimer
import com.tortafen.navi.ServiceInitializer
import app.history2.CityHistoryJson
import identity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import logging.Logger
import app.navi2.NaviBridge
import org.json.JSONException
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * The default scope uses a SupervisorJob, so a failed child coroutine does not cancel the scope
 * itself.
 */
class SmartTmcManager private constructor(
    private val application: Application,
    private val engine: Engine,
    private val locationTask: LocationTableTask,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
) {
    interface LocationTableTask {
        fun isReady(): Boolean
        fun getLocation(): Twd97?
    }

    private var refreshJob: Job? = null

    companion object {
        @Volatile
        private var instance: SmartTmcManager? = null

        private val normalInitialDelay = 5.seconds
        private val normalRepeatDelay = 5.minutes
        private val fastInitialDelay = 1.seconds
        private val fastRepeatDelay = 30.seconds

        /**
         * Later calls reuse the existing instance and ignore their new arguments. scheduleRefresh
         * then returns early if the loop is still active.
         */
        fun init(
            application: Application,
            engine: Engine,
            locationTableTaskInterface: LocationTableTask,
        ) = synchronized(this) {
            (instance ?: SmartTmcManager(
                application,
                engine,
                locationTableTaskInterface
            ).also { instance = it }).scheduleRefresh()
        }
    }

    private fun scheduleRefresh() {
        // Prevents a second polling loop from starting. A loop that has finished or been cancelled
        // lets a new one start.
        if (refreshJob?.isActive == true) return

        // Read only when a loop starts, so a later change in fast mode does not alter a running
        // loop. For example, fast mode fetches after 1 s and then every 30 s, while normal mode
        // fetches after 5 s and then every 5 min.
        val isFastMode = PredictRouteTimer.isEnabled()
        val initialDelay = if (isFastMode) fastInitialDelay else normalInitialDelay
        val repeatDelay = if (isFastMode) fastRepeatDelay else normalRepeatDelay

        refreshJob = scope.launch {
            delay(initialDelay)
            // Any exception other than the two that fetchSpeedData catches ends this coroutine,
            // and the next init call starts a new loop.
            while (isActive) {
                fetchTraffic()
                delay(repeatDelay)
            }
        }
    }

    private fun fetchTraffic() {
        // Skips this cycle without sending a request until the location table is ready and returns
        // a location.
        if (!locationTask.isReady()) return
        val location = locationTask.getLocation() ?: return
        val result = fetchSpeedData(application, engine, location)

        when (result) {
            is Result.Fail -> Unit
            is Result.Success<*> -> Unit
        }
    }

    private fun fetchSpeedData(
        application: Application,
        engine: Engine,
        twd: Twd97
    ): Result<Int> {
        val tmcEngine = engine.tmcEngine
        val lastTravelUpdateTime = tmcEngine.getLastTravelUpdateTime()

        val requestParams = buildRequest(lastTravelUpdateTime, twd)
        val resultValue = try {
            val response = WebApi.TrafficApi.getSpeedFusionAllNaviTimeLevel(
                application.applicationContext,
                requestParams
            )
            // -1 is the failure marker. It stays -1 when isSuccess is false, and each catch also
            // yields -1; both cases become failure at the end.
            var value = -1
            if (response.isSuccess) {
                // A missing speed payload returns failure straight from the function, which also
                // skips the ServiceInitializer check below.
                val speedPbf = response.getSpeedPbf() ?: return Result.failure(Unit)
                // The time-level payload is optional and is passed to the engine as null when it
                // is absent.
                val timeLevelPbf = response.getTimeLevelPbf()?.let { Base64ProtoBuffer(it) }
                value =
                    tmcEngine.updateVDInfoLevelTimeFromPbf(
                        response.getVdInfo().milliseconds,
                        Base64ProtoBuffer(speedPbf).value,
                        timeLevelPbf?.value,
                    )
                Logger.e("Fetching VD speed data,response success...,updateVDInfoLevelTimeFromPbf,ret=$value")
            }
            // Runs whether or not isSuccess held, because it judges the response on its own.
            if (ServiceInitializer.isResultOk(response)) ServiceInitializer.launchInit(application)
            value
        } catch (e: JSONException) {
            e.printStackTrace()
            -1
        } catch (e: IOException) {
            e.printStackTrace()
            -1
        }

        // An engine return value of -1 also counts as failure, since it cannot be told apart from
        // the marker.
        return if (resultValue == -1) Result.failure(Unit) else Result.success(resultValue)
    }

    private fun buildRequest(
        lastTravelUpdateTime: Duration,
        twd: Twd97
    ): CityHistoryJson =
        CityHistoryJson(
            buildRoadIds(twd),
            lastTravelUpdateTime
        )

    private fun buildRoadIds(twd: Twd97): List<String> {
        // The coordinates are truncated to Int. A null result becomes an empty list, so the
        // request then carries no names.
        return NaviBridge
            .getAdminNames(twd.x.toInt(), twd.y.toInt(), 20000)
            ?.toList()
            ?: emptyList()
    }
}
