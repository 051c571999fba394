/*
 * Holds the vehicle top bar's state with hand-written value equality. The vehicle list and the UI
 * type compare normally. The selected vehicle name is compared, hashed and printed through
 * VehicleNameUtils.
 */
package app.main

import app.navi.route.VehicleType
import vehicle.ui.VehicleNameUtils

class VehicleTopBarState(
    val vehicleList: List<VehicleDisplayInfo>,
    val selectVehicleTextName: String,
    val currentUiType: VehicleType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleTopBarState) return false
        if (vehicleList != other.vehicleList) return false
        if (!VehicleNameUtils.namesEqual(selectVehicleTextName, other.selectVehicleTextName)) return false
        if (currentUiType != other.currentUiType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = vehicleList.hashCode()
        // Combines the three parts in the order equals checks them, using the usual multiply-by-31
        // scheme. The name goes through VehicleNameUtils, as it does in equals.
        result = 31 * result + VehicleNameUtils.hashOfName(selectVehicleTextName)
        result = 31 * result + currentUiType.hashCode()
        return result
    }

    override fun toString(): String {
        val desc = VehicleNameUtils.describeName(selectVehicleTextName)
        return "VehicleTopBarState(vehicleList=$vehicleList, selectVehicleTextName=$desc, currentUiType=$currentUiType)"
    }
}
