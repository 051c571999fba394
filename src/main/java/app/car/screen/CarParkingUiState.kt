/*
 * Holds whether the parking list is loading and the parking items loaded so far.
 */
package app.car.screen

import parking.ParkingItem

data class CarParkingUiState(
    val isLoading: Boolean,
    val parkingItemList: List<ParkingItem>
)
