/*
 * Maps route-plan model values to app types: vehicles go through VehicleTypeManager, and ints
 * become RoutePlanMethod.
 */
package app.extensions

import app.navi.route.VehicleData
import app.navi.route.VehicleTypeManager

import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.model.route.RoutePlanVehicle

/**
 * Conversion helper
 */
fun RoutePlanVehicle.toRouteVehicle(): VehicleData {
    return VehicleTypeManager.findByRoutePlanVehicle(this)
}

fun Int.fromRoutePlanMethodValue(): RoutePlanMethod {
    // An int that matches no constant's value falls back to RP_METHOD_OPTIMAL.
    val find = RoutePlanMethod.values().firstOrNull { it.value == this }
    return find ?: RoutePlanMethod.RP_METHOD_OPTIMAL
}
