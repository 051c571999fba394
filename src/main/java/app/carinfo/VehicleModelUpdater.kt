/*
 * Applies a chosen model name to the car or scooter in viewModel.uiState, using brandData matched
 * by the vehicle's brand to fill dimensions. If that slot is null, the temp vehicle is changed
 * instead; the call returns if temp is null too. After each state change, updateVehicle gets the
 * changed VehicleType.
 */
package app.carinfo

import kotlinx.coroutines.flow.update

class VehicleModelUpdater(
    private val isCar: Boolean,
    private val viewModel: VehicleInfoViewModel,
    private val model: String
) {
    suspend operator fun invoke() {
        val currentUiState = viewModel.uiState
        val updatedVehicle = if (isCar) {
            currentUiState.value.car
        } else {
            currentUiState.value.scooter
        }
        val carData = viewModel.brandData?.brands

        if (updatedVehicle != null) {
            carData?.find { data ->
                data.brand == updatedVehicle.brand
            }?.models_data?.find { data ->
                data.model == model
            }.run {
                val finalVehicle = if (isCar) {
                    // For a car, each dimension falls back to the current one when there is no
                    // match or the value is null.
                    val height = this?.height ?: updatedVehicle.height
                    val weight = this?.weight ?: updatedVehicle.weight
                    val width = this?.width ?: updatedVehicle.width
                    updatedVehicle.copy(
                        height = height,
                        weight = weight,
                        width = width,
                        model = model
                    )
                } else {
                    // A scooter takes only the model name; its dimensions stay as they were.
                    updatedVehicle.copy(
                        model = model
                    )
                }
                currentUiState.update { vehicleInfoUiState ->
                    if (isCar) {
                        vehicleInfoUiState.copy(car = finalVehicle)
                    } else {
                        vehicleInfoUiState.copy(scooter = finalVehicle)
                    }
                }
                viewModel.updateVehicle(
                    if (isCar) VehicleType.CAR else VehicleType.SCOOTER
                )
            }

        } else {
            val updatedTempVehicle = currentUiState.value.temp ?: return
            carData?.find { data ->
                data.brand == updatedTempVehicle.brand
            }?.models_data?.find { data ->
                data.model == model
            }.run {
                // A zero dimension in the model data counts as unknown
                val height = this?.height?.takeIf { it != 0 }
                val weight = this?.weight?.takeIf { it != 0 }
                val width = this?.width?.takeIf { it != 0 }
                // Unlike the car path, temp dimensions become null without a match, so an unknown
                // model clears a stored height of 150 instead of keeping it.
                currentUiState.update {
                    it.copy(
                        temp = updatedTempVehicle.copy(
                            height = height,
                            weight = weight,
                            width = width,
                            model = model
                        )
                    )
                }
                viewModel.updateVehicle(VehicleType.TEMP)
            }
        }
    }
}
