/*
 * Immutable state of the suggested-trip list; by default it has no rows, nothing loading and no
 * flags set.
 */
package app.trip.state

data class SuggestTripListUiState(
  val list: List<TripPlanUiState> = listOf(),
  val isNetworkUnavailable: Boolean = false,
  val isLoading: Boolean = false,
  val isEmpty: Boolean = false,
  val isMember: Boolean = false,
  val isFetchError: Boolean = false,
)
