/*
 * Turns smart-TMC road speeds into predicted traffic times on the route-guide engine. When that
 * works, it clears and rebuilds the route session's options. fetchGuideIndex fetches on its
 * dispatcher, checks for cancellation and passes a non-null response to resolveGuideIndex.
 * resolveGuideIndex returns the prediction's API index or null.
 */
package app.main

import android.app.Application
import app.navi.core.RouteSessionController
import com.tortafen.NaviKingApp
import com.tortafen.model.tmc.smart.RoadSpeedResponse2
import com.tortafen.navi.DetourPredictHelper
import com.tortafen.utility.TrackReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class FreeNaviGuideUseCase(
    val repository: RouteSessionController,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) {

    suspend fun fetchGuideIndex(
        application: Application,
        getIndex: Int,
        reponseIndex: Int,
        action: () -> Boolean,
    ) = withContext(ioDispatcher) {
        val speed = repository.fetchSmartTmcInfo(
            application, repository.getSmartTmcInfo(), repository.getHashedHardwareId(application)
        )

        // If the coroutine was cancelled during the fetch, this throws CancellationException
        // before any engine or session state changes.
        coroutineContext.ensureActive()

        if (speed != null) {
            resolveGuideIndex(application, speed, reponseIndex, action, getIndex)
        } else null
    }

    private fun resolveGuideIndex(
        application: Application,
        speed: RoadSpeedResponse2,
        getIndex: Int,
        action: () -> Boolean,
        reponseIndex: Int
    ): Int? {
        val engine = (application.applicationContext as? NaviKingApp)?.engineService?.engine
        // Without the app's engine or its guide engine, the result is null and nothing is changed.
        val guideEngine = engine?.routeGuideEngine ?: return null

        val predictionResult =
            DetourPredictHelper.applyPredictTrafficTimes(guideEngine, speed.roadSpeeds)
        if (!predictionResult.isSuccess) return null

        repository.clearRouteState()

        // Route state is already cleared by this point. An index of -1, or an action that returns
        // true, then gives null without rebuilding the options.
        if (getIndex != -1 && !action()) {
            val routeState = TrackReporter.RoutePointProvider.getNavigationState()
            repository.rebuildRouteOptions(
                application,
                routeState?.destPoint,
                reponseIndex
            )
            return predictionResult.apiIndex
        } else return null
    }
}
