package com.tortafen.feature.settings.carinfo

import vehicletype.VehicleType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This sets useGPS on the car or scooter record. If that record is null, nothing changes and
 * callUpdateVehicleTypeState is not called.
 */
fun CarInfoNewViewModel.updateVehicleFlag(isCar: Boolean, state: Boolean) {
    viewModelScope.launch {
        val vehicle = if (isCar) {
            uiState.value.normalData
        } else {
            uiState.value.scooterData
        }
        if (vehicle != null) {
            uiState.update {
                if (isCar) {
                    it.copy(
                        normalData = vehicle.copy(
                            useGPS = state,
                        )
                    )
                } else {
                    it.copy(
                        scooterData = vehicle.copy(
                            useGPS = state,
                        )
                    )
                }
            }
            callUpdateVehicleTypeState(if (isCar) VehicleType.CAR else VehicleType.SCOOTER)
        } else {
            return@launch
        }
    }
}
