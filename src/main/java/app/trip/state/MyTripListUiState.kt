package app.trip.state

/**
 * list is typed Any, so consumers must check each element's type.
 */
data class MyTripListUiState(
  val list: List<Any> = listOf(),
  val isNetworkUnavailable: Boolean = false,
  val isLoading: Boolean = false,
  val isEmpty: Boolean = false,
  val isMember: Boolean = false,
  val isSyncError: Boolean = false,
)
