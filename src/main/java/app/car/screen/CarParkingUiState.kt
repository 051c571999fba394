package app.car.screen

/**
 * Loading flag and the list of parking entries.
 */
data class CarParkingUiState(
    val isLoading: Boolean,
    val parkingItemList: List<Any>
)
