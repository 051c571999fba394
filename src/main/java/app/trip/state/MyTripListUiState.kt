package app.trip.state

/**
 * list holds one row per plan, in display order.
 */
data class MyTripListUiState(
  val list: List<TripPlanUiState> = listOf(),
  val isNetworkUnavailable: Boolean = false,
  val isLoading: Boolean = false,
  val isEmpty: Boolean = false,
  val isMember: Boolean = false,
  val isSyncError: Boolean = false,
)
