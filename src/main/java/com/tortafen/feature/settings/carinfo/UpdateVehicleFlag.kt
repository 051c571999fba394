/*
 * Sets dortaTecLink on the car or scooter in CarInfoNewViewModel's state, then calls updateVehicle
 * with the matching type, all inside a viewModelScope coroutine.
 */
package com.tortafen.feature.settings.carinfo

import app.carinfo.VehicleType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun CarInfoNewViewModel.updateVehicleFlag(isCar: Boolean, state: Boolean) {
    viewModelScope.launch {
        val vehicle = if (isCar) {
            uiState.value.car
        } else {
            uiState.value.scooter
        }
        if (vehicle != null) {
            uiState.update {
                if (isCar) {
                    it.copy(
                        car = vehicle.copy(
                            dortaTecLink = state,
                        )
                    )
                } else {
                    it.copy(
                        scooter = vehicle.copy(
                            dortaTecLink = state,
                        )
                    )
                }
            }
            updateVehicle(if (isCar) VehicleType.CAR else VehicleType.SCOOTER)
        } else {
            // With no car or scooter, the state is left as it is and updateVehicle is not called.
            return@launch
        }
    }
}
