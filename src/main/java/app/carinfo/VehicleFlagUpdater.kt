package app.carinfo

import kotlinx.coroutines.flow.update

class VehicleFlagUpdater(
    private val isCar: Boolean,
    private val viewModel: VehicleInfoViewModel,
    private val flag: Boolean
) {
    /**
     * Sets dortaTecLink on the car or scooter picked by isCar; returns with no change if that slot
     * is null.
     */
    suspend operator fun invoke() {
        val currentUiState = viewModel.mutableUiState
        val updatedVehicle = if (isCar) {
            currentUiState.value.vehicleCar
        } else {
            currentUiState.value.vehicleScooter
        } ?: return

        currentUiState.update { vehicleInfoUiState ->
            if (isCar) {
                vehicleInfoUiState.copy(
                    vehicleCar = updatedVehicle.copy(
                        dortaTecLink = flag
                    )
                )
            } else {
                vehicleInfoUiState.copy(
                    vehicleScooter = updatedVehicle.copy(
                        dortaTecLink = flag
                    )
                )
            }
        }
        // Runs only when the vehicle existed, and after the state update.
        viewModel.setVehicleType(
            if (isCar) VehicleType.CAR else VehicleType.SCOOTER
        )
    }
}
