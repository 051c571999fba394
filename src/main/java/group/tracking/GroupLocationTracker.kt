/*
 * Keeps the user's group location uploaded by enqueueing UpdateGroupLocationWorker jobs, but only
 * while the stored group state asks for location updates. startTracking starts two ticker flows in
 * a new scope. The first enqueues an upload on a five-minute ticker whether or not the device
 * moved. The second checks every fifteen seconds and enqueues only when the distance from
 * lastLocation exceeds 500. lastLocation is shared by both paths: it is set when tracking starts
 * and advanced only after a worker run succeeds. stopTracking clears the stored flags and cancels
 * both jobs.
 */
package group.tracking

import android.app.Application
import android.content.Context
import android.location.Location
import app.geo.newLocation
import app.navi2.NaviBridge
import com.tortafen.engine.model.KwPosition
import com.tortafen.feature.group.worker.UpdateGroupLocationWorker
import com.tortafen.utility.AppSettings
import com.tortafen.utility.DateTimeHelper
import com.tortafen.utility.LocationTracker
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

object GroupLocationTracker {

    private var locationUploadJob: Job? = null
    private var locationRefreshJob: Job? = null
    /**
     * Baseline for the movement check. A null value forces the next fifteen-second check to
     * enqueue an upload.
     */
    private var lastLocation: Location? = null

    /**
     * Clearing shouldUpdateLocation makes any later startTracking call launch nothing until the
     * flag is set again.
     */
    fun stopTracking(context: Context) {
        AppSettings.GroupState.setHasGroup(context, false)
        AppSettings.GroupState.setShouldUpdateLocation(context, false)
        locationUploadJob?.cancel()
        locationRefreshJob?.cancel()
    }

    fun startTracking(context: Application) {
        // The guard reads the persisted flag, so a call made while it is false starts no tickers.
        if (AppSettings.GroupState.shouldUpdateLocation(context)) {
            lastLocation = LocationTracker.getBestLastLocation(context)
            // A SupervisorJob lets one ticker fail without cancelling the other ticker in the same
            // scope.
            CoroutineScope(SupervisorJob()).run {
                locationUploadJob = (DateTimeHelper.tickerFlow(5, TimeUnit.MINUTES, true)).onEach {
                    // The time is sent as epoch seconds narrowed to Int.
                    val time = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())).toInt()
                    UpdateGroupLocationWorker.enqueueLocationUpdate(context, resolveLocation(context), time)
                }.launchIn(this)

                locationRefreshJob = (DateTimeHelper.tickerFlow(15, TimeUnit.SECONDS, false)).onEach {
                    performUpdate(context)
                }.launchIn(this)
            }
        }
    }

    private suspend fun performUpdate(application: Application) {
        withContext(Dispatchers.IO) {
            val location = resolveLocation(application)
            val distance = calcDistance(location, lastLocation)
            // For example, with lastLocation null the distance is 0, but the null check still
            // enqueues an upload. With both positions set and 620 apart, isBeyondLimit(620) is
            // true.
            if (lastLocation == null || isBeyondLimit(distance)) {
                val time = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())).toInt()
                // LiveData is observed on the main thread only.
                withContext(Dispatchers.Main) {
                // lastLocation advances only on SUCCEEDED, so a failed or cancelled upload keeps
                // the old baseline and a later check tries again.
                val workInfo = UpdateGroupLocationWorker.enqueueLocationUpdate(application, location, time)
                workInfo.observeForever(object : Observer<WorkInfo?> {
                    override fun onChanged(value: WorkInfo?) {
                        if (value?.state == WorkInfo.State.SUCCEEDED) {
                            lastLocation = location
                        }
                        // Any finished state removes the observer, so each forever-observer is
                        // released once its work ends.
                        if (value?.state?.isFinished == true) {
                            workInfo.removeObserver(this)
                        }
                    }
                })
                }

            }
        }
    }

    private fun isBeyondLimit(distance: Int) = distance > 500

    /**
     * Returns 0 when either location is null, and 0 never passes the limit.
     */
    private fun calcDistance(location: Location?, location1: Location?): Int {
        return if (location != null && location1 != null) {
            NaviBridge.Distances.distanceWgs84(
                KwPosition(location.latitude, location.longitude),
                KwPosition(location1.latitude, location1.longitude)
            )
        } else 0
    }

    // Prefers the map-matched position; falls back to the last known position
    private fun resolveLocation(context: Context): Location {
        val mmResult = NaviBridge.RoadInfo.getMmResult()
        // A zero x or y counts as having no map-matched fix.
        return if (mmResult.x != 0.0 && mmResult.y != 0.0) {
            // The coordinates are cut to Int before conversion, so any fractional part is dropped.
            val converted = NaviBridge.Coordinates.toKwPosition(mmResult.x.toInt(), mmResult.y.toInt())
            newLocation(converted.lat, converted.lon)
        } else {
            val p = LocationTracker.getCurrentPosition(context)
            newLocation(p.lat, p.lon)
        }
    }
}
