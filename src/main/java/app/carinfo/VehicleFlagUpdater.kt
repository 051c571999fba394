/*
 * Writes flag into dortaTecLink on the car or scooter in viewModel.uiState, chosen by isCar, then
 * calls viewModel.updateVehicle with the matching VehicleType.
 */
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
        val currentUiState = viewModel.uiState
        val updatedVehicle = if (isCar) {
            currentUiState.value.car
        } else {
            currentUiState.value.scooter
        } ?: return

        // The copy is made from the vehicle read above, and only the slot picked by isCar is
        // replaced.
        currentUiState.update { vehicleInfoUiState ->
            if (isCar) {
                vehicleInfoUiState.copy(
                    car = updatedVehicle.copy(
                        dortaTecLink = flag
                    )
                )
            } else {
                vehicleInfoUiState.copy(
                    scooter = updatedVehicle.copy(
                        dortaTecLink = flag
                    )
                )
            }
        }
        // This runs after the state update, so anything it reads from uiState already holds the
        // new flag.
        viewModel.updateVehicle(
            if (isCar) VehicleType.CAR else VehicleType.SCOOTER
        )
    }
}
