/*
 * Sets bluetoothIndex only when the chosen car or scooter exists. The vehicle record itself is
 * unchanged, and, unlike updateVehicleFlag, updateVehicle is not called.
 */
package com.tortafen.feature.settings.carinfo

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun CarInfoNewViewModel.updateVehicleIndex(isCar: Boolean, state: Int) {
    viewModelScope.launch {
        val vehicle = if (isCar) {
            uiState.value.car
        } else {
            uiState.value.scooter
        }
        if (vehicle != null) {
            uiState.update {
                it.copy(
                    bluetoothIndex = state
                )
            }
        } else {
            return@launch
        }
    }
}
