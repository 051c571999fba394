/*
 * Holds one snapshot of navigation guidance: route-avoidance flags, destinations and waypoints,
 * time, distances, speed limit, arrival time, lanes and road name. Factory builds instances that
 * set only one or two of these and leave the rest at their defaults.
 */
package com.tortafen.car.navigation.nav

import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance

class NavigationGuidance(
    val avoidTolls: Boolean = false,
    val avoidHighways: Boolean = false,
    val avoidFerries: Boolean = false,
    val destinations: List<*>? = null,
    val waypoints: List<*>? = null,
    val remainingTime: Long = 0,
    val totalDistance: Distance? = null,
    val speedLimit: Double? = null,
    val arrivalTime: DateTimeWithZone? = null,
    val nextTurnDistance: androidx.car.app.model.Distance? = null,
    val rerouting: Boolean = false,
    val lanes: IntArray = arrayOf<Int>().toIntArray(),
    val currentRoadName: String = "",
) {
    /**
     * Each builder returns a new instance; fields it does not name keep the constructor defaults
     * (false, null, 0, no lanes, empty road name).
     */
    object Factory {
        fun ofRoadName(
            currentRoadName: String,
        ) = NavigationGuidance(
            currentRoadName = currentRoadName,
        )

        /**
         * Besides the destinations, this also turns on avoidHighways and avoidTolls, while
         * avoidFerries stays false.
         */
        fun ofDestinations(
            destinations: List<*>,
        ) = NavigationGuidance(
            destinations = destinations,
            avoidHighways = true,
            avoidTolls = true,
        )

        fun ofAvoidTolls(
            avoidTolls: Boolean,
        ) = NavigationGuidance(
            avoidTolls = avoidTolls,
        )

        fun empty() = NavigationGuidance()
    }
}
