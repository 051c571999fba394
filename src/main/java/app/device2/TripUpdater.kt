/*
 * Turns a NavigationGuidance snapshot into a car-app Trip and pushes it to the NavigationManager.
 * Nothing is sent when the guidance, its next-turn distance, total distance or arrival time is
 * null. When highways are avoided, a loading-only Trip is pushed. Otherwise, when tolls are
 * avoided and the first waypoint is a Step, a full Trip with one step and one destination is
 * built.
 */
package app.device2

import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip
import androidx.car.app.model.CarColor
import app.auto.session.NavigationHelper
import com.tortafen.car.navigation.nav.NavigationGuidance

object TripUpdater {
    fun pushTrip(mgr: NavigationManager?, info: NavigationGuidance?) {
        info?.let {

            if (
                it.nextTurnDistance == null ||
                it.totalDistance == null ||
                it.arrivalTime == null
            )
                return@let

            // This check comes first, so it wins over avoidTolls; this updateTrip is not inside
            // the try below, so its exceptions reach the caller.
            if (it.avoidHighways) {
                val trip = Trip.Builder().apply {
                    setLoading(true)
                }
                mgr?.updateTrip(trip.build())
            } else if (it.avoidTolls && !it.waypoints.isNullOrEmpty()) {

                // Name and address both come from the first destination's toString, falling back
                // to an empty string.
                val d = Destination.Builder()
                    .setName(it.destinations?.firstOrNull()?.toString() ?: "")
                    .setAddress(it.destinations?.firstOrNull()?.toString() ?: "")
                    .build()
                val routeInfo = it.waypoints!!.firstOrNull()
                // Any other first waypoint leaves the branch without pushing a trip.
                if (routeInfo is Step) {
                    val estimateNextTurn = TravelEstimate.Builder(
                        it.nextTurnDistance,
                        NavigationHelper.getDateTimeAfterSeconds(0)
                    )
                        .setRemainingTimeColor(CarColor.YELLOW)
                        .setRemainingDistanceColor(CarColor.GREEN)
                        .build()
                    val est = TravelEstimate.Builder(it.totalDistance, it.arrivalTime)
                        .setRemainingTimeSeconds(it.remainingTime)
                        .build()

                    val trip = Trip.Builder().apply {
                        addStep(routeInfo, estimateNextTurn)
                        setCurrentRoad(it.currentRoadName)
                        addDestination(d, est)
                        setLoading(false)
                    }

                    // Only IllegalStateException is printed and swallowed; other exceptions
                    // propagate.
                    try {
                        mgr?.updateTrip(trip.build())
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }


                }

            }
        }


    }
}
