package uistate

import com.tortafen.carinfo.OwnerVehicle
import loading.LoadingState

/**
 * The car and scooter slots, the vehicle being entered (temp) and the loading flag of the car
 * info screen.
 */
data class CarInfoUiState(
    val typeId: Int? = null,
    val subTypeId: Int? = null,
    val car: OwnerVehicle? = null,
    val scooter: OwnerVehicle? = null,
    val temp: OwnerVehicle? = null,
    val bluetoothIndex: Int? = null,
    val routeOption: LoadingState = LoadingState.Idle
)
