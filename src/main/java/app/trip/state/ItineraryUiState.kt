/*
 * Immutable itinerary for one plan, with points grouped per day.
 */
package app.trip.state

data class ItineraryUiState(
  val planId: String,
  val planName: String,
  val totalDays: Int,
  val totalPoiSize: Int,
  val dayList: List<List<TripPoiUiState>>,
)
