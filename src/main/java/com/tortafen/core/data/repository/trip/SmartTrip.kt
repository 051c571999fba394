package com.tortafen.core.data.repository.trip

import androidx.annotation.Keep
import com.tortafen.core.model.trip.TripOverview
import com.tortafen.core.model.trip.VisitedPoint
import kotlinx.serialization.Serializable

/**
 * A model class representing the overview of a trip with its visited POIs.
 */
@Keep
@Serializable
data class SmartTrip(
    /**
     * The latest active time in milliseconds.
     */
    val latestActiveTimeMillis: Long,

    /**
     * The overview of the trip, which includes the plan ID, day index and total day count.
     */
    val tripOverview: TripOverview,

    /**
     * A list of the visited POIs.
     */
    val poiVisitedList: List<VisitedPoint> = listOf(),
) {

    /**
     * Null when no POI has been visited, which includes the default empty list.
     */
    val lastVisitedPoiId: String?
        get() = poiVisitedList.lastOrNull()?.poiId

    /**
     * One flag shared by every instance and kept outside the serialized fields; initialize resets
     * it to false.
     */
    companion object {
        /**
         * Whether the smart trip has been checked since startup.
         */
        var hasCheckSmartTripFromStartup: Boolean = false
    }
}
