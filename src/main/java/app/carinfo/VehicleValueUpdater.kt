/*
 * Sets typeId in viewModel.uiState to currentType, but only when the car or scooter slot picked by
 * isCar is non-null; no vehicle is changed.
 */
package app.carinfo

import kotlinx.coroutines.flow.update

class VehicleValueUpdater(
    private val isCar: Boolean,
    private val viewModel: VehicleInfoViewModel,
    private val currentType: Int
) {
    suspend operator fun invoke() {
        val currentUiState = viewModel.uiState
        val updatedVehicle = if (isCar) {
            currentUiState.value.car
        } else {
            currentUiState.value.scooter
        } ?: return

        currentUiState.update { vehicleInfoUiState ->
            vehicleInfoUiState.copy(
                typeId = currentType
            )
        }
    }
}
