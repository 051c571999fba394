package com.tortafen.feature.settings.carinfo

/**
 * One-shot events CarInfoNewViewModel sends to its screen.
 */
sealed class CarInfoEvent {
    data class VehicleTypeChanged(val carType: Int, val typeId: Int) : CarInfoEvent()
    data class ShowToast(val message: String, val showDialog: Boolean) : CarInfoEvent()
    data object Reset : CarInfoEvent()
}
