/*
 * Connects a screen controller to trip collection. It exposes the trip state flow and forwards
 * visibility to the analysis upload. resolve clears trip data, and dismiss logs a navigation stop
 * when still near the route start.
 */
package app.navi.core

import android.content.Context
import com.tortafen.NaviKingApp
import com.tortafen.navi.TripCollector
import com.tortafen.utility.TrackReporter

class NaviStopMonitor(private val context: Context) : ScreenController {
    override val presenter
        get() = TripCollector.tripStateFlow

    /**
     * Hands the visibility flag straight to tryUploadAnalysisData.
     */
    override fun setVisible(value: Boolean) = TripCollector.tryUploadAnalysisData(context, value)

    override suspend fun resolve() {
        TripCollector.clearTripData()
    }

    override fun dismiss() {
        val startPoint = TrackReporter.RoutePointProvider.getStartPoint()
        val location = TripCollector.getCurrentLocation(context)
        val distance = TripCollector.distanceBetween(
            startPoint.latitude,
            startPoint.longitude,
            location.latitude,
            location.longitude
        )
        // This runs only when the distance is under 1000, in whatever unit distanceBetween
        // returns. The log write is skipped if any link is null, but the cast on the next
        // statement throws if the application is not a NaviKingApp.
        if (distance < 1000) {
            (context.applicationContext.applicationContext as? NaviKingApp)
                ?.engineService?.engine?.routeGuideEngine?.writeNaviStopToLog()
            (context.applicationContext as NaviKingApp).observeEngineFlow()
        }
    }
}
