/*
 * Immutable snapshot of the trip-editing screen; its defaults describe an idle screen with an
 * empty name, no itinerary and no route status.
 */
package app.trip.state

import app.trip2.TripDetailViewModel

data class EditedTripUiState(
  val isLoading: Boolean = false,
  val savePlanResult: TripDetailViewModel.Effect = TripDetailViewModel.Effect.Dismissed,
  val name: String = "",
  val selectedIndex: Int = 0,
  val itineraryUiState: ItineraryUiState? = null,
  val smartRouteState: TripDetailViewModel.RouteStatus = TripDetailViewModel.RouteStatus.NONE,
)
