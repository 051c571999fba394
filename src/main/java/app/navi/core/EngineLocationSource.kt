/*
 * Answers location queries for the app by reading the shared LocationTracker, the engine's GPS
 * state and NaviBridge's distance calculation, and it holds no location state of its own. When the
 * tracker or engine instance is missing, the flag queries return false and start and stop do
 * nothing. The last WGS84 position falls back to the default position when the tracker's current
 * position is empty.
 */
package app.navi.core

import android.app.Application
import android.location.Location
import com.tortafen.engine.extension.asWgs84
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.map.Wgs84
import com.tortafen.service.EngineService
import com.tortafen.utility.DefaultPosition
import com.tortafen.utility.LocationTracker
import app.location.LocationSource
import app.navi2.NaviBridge

/**
 * Adapts engine-backed location state.
 */
class EngineLocationSource(
    private val application: Application
) : LocationSource {

    override fun isActive(): Boolean =
        LocationTracker.getInstance()?.hasPendingUpdate() ?: false

    override fun start() {
        LocationTracker.getInstance()?.disableSearchUpdates()
    }

    override fun stop() {
        LocationTracker.getInstance()?.clearUpdatePending()
    }

    override fun getLocation(application: Application): Location? =
        LocationTracker.getBestLastLocation(application)

    override fun compareLocations(myLocation: Location, targetLocation: Location): Int {
        val p1 = KwPosition(myLocation.latitude, myLocation.longitude)
        val p2 = KwPosition(targetLocation.latitude, targetLocation.longitude)
        // Only latitude and longitude are copied into engine positions, so altitude and accuracy
        // play no part in the returned value.
        return NaviBridge.Distances.distanceWgs84(p1, p2)
    }

    override fun hasGpsSignal(): Boolean =
        EngineService.getInstance()?.engine?.gps?.hasGpsSignal() ?: false

    override fun getLastWgs84Position(): Wgs84 {
        val position = LocationTracker.getCurrentPosition(application)
        return when {
            position.isNotEmpty() -> position.asWgs84()
            else -> DefaultPosition.getDefaultPosition().asWgs84()
        }
    }
}
