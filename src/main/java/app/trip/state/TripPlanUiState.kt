package app.trip.state

/**
 * Only isSmartTripState is mutable; the other fields stay fixed once built.
 */
data class TripPlanUiState(
    val name: String,
    val totalDayText: String,
    val totalPoiCountText: String,
    val planId: String,
    val url: String,
    var isSmartTripState: Boolean, // normal or smart trip plan
)
