/*
 * Immutable state holding current and previous integer types, three optional OwnerVehicle slots,
 * and a dialog ProcessState that starts Idle.
 */
package carinfo

import app.dialog.ProcessState
import com.tortafen.carinfo.OwnerVehicle

data class CarInfoUiState(
    val currentType: Int? = null,
    val oldCarType: Int? = null,
    val vehicleTemp: OwnerVehicle? = null,
    val vehicleCar: OwnerVehicle? = null,
    val vehicleScooter: OwnerVehicle? = null,
    val isShowLoadingDialog: ProcessState = ProcessState.Idle
)
