/*
 * Sets a new model name on the car, scooter or temporary vehicle in CarInfoNewViewModel's state,
 * then calls updateVehicle with the matching VehicleType. Dimensions are looked up in brandData,
 * first by the vehicle's brand and then by the model name. The work runs in a viewModelScope
 * coroutine and reads uiState.value at that point.
 */
package com.tortafen.feature.settings.carinfo

import app.carinfo.VehicleType
import androidx.lifecycle.viewModelScope
import com.tortafen.carinfo.OwnerVehicle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This applies modelName to the car or scooter record, or to temp when that record is null.
 * Nothing changes if both are null.
 */
fun CarInfoNewViewModel.saveVehicle(isCar: Boolean, modelName: String) {
    viewModelScope.launch {
        val vehicle = if (isCar) {
            uiState.value.car
        } else {
            uiState.value.scooter
        }
        val carBrands = brandData?.brands
        //更新廠牌異動汽/機車資料
        if (vehicle != null) {
            // For a car, each of width, height and weight keeps its old value when the brand or
            // model is not found; a scooter gets only the new model name.
            val modelInfo = carBrands
                ?.firstOrNull { it.brand == vehicle.brand }
                ?.models_data
                ?.firstOrNull { it.model == modelName }
            val newInfo: OwnerVehicle? = if (isCar) {
                vehicle.copy(
                    model = modelName,
                    width = modelInfo?.width ?: vehicle.width,
                    height = modelInfo?.height ?: vehicle.height,
                    weight = modelInfo?.weight ?: vehicle.weight
                )
            } else {
                vehicle.copy(
                    model = modelName
                )
            }
            uiState.update {
                if (isCar) {
                    it.copy(car = newInfo)
                } else {
                    it.copy(scooter = newInfo)
                }
            }
            updateVehicle(if (isCar) VehicleType.CAR else VehicleType.SCOOTER)
        } else {
            val newTemp = uiState.value.temp ?: return@launch
            //更新廠牌異動臨時資料
            val modelInfo = carBrands
                ?.firstOrNull { it.brand == newTemp.brand }
                ?.models_data
                ?.firstOrNull { it.model == modelName }
            uiState.update {
                it.copy(
                    temp = newTemp.copy(
                        model = modelName,
                        width = modelInfo?.width.takeIf { width -> width != 0 },
                        height = modelInfo?.height.takeIf { height -> height != 0 },
                        weight = modelInfo?.weight.takeIf { weight -> weight != 0 }
                    )
                )
            }
            updateVehicle(VehicleType.TEMP)
        }
    }
}
