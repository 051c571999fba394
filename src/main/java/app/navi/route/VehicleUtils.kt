/*
 * Extension helpers that build a vehicle's display label and pick the routing options for a
 * vehicle type.
 */
package app.navi.route

import android.content.Context
import app.car.screen.RoutingOptions
import app.vehicle.VehicleProperties
import vehicle.ui.VehiclePropertiesText

fun VehicleProperties.formatVehicleName(context: Context, vehicleData: VehicleData): String {
    val title = context.getString(vehicleData.shortNameResId.value)
    // The label is the short name, a space, then the plate.
    val newPlateNumber = "$title ${licensePlate}"
    return VehiclePropertiesText(newPlateNumber).text
}

fun List<VehicleData>.getRoutingMethods(uiType: VehicleType): List<RoutingDisplayInfo> {
    val uiCar = this.firstOrNull {
        it.appIndex == uiType
    }
    // With no matching appIndex, or an empty list, this falls back to allOptions.
    return uiCar?.routingMethodList ?: RoutingOptions.INSTANCE.allOptions
}
