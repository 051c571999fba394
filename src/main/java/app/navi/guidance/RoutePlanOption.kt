/*
 * Groups the inputs for one route plan: its slot, the vehicle data and engine vehicle value, the
 * method as a raw int, cost avoidance and a mark.
 */
package app.navi.guidance

import app.navi.route.Mark
import app.navi.route.VehicleData
import app.vehicle.VehicleProperties
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.model.route.RoutePlanVehicle

data class RoutePlanOption(

    val routeIdx: RouteType,
    val vehicleData: VehicleData,
    val vehicleValue: RoutePlanVehicle,
    val routeMethod: Int,
    val isAvoidCost: Boolean,
    val vehicleMark: Mark,
    val vehicleProperties: VehicleProperties? = null
) {
    /**
     * Converted from routeMethod on every read rather than stored.
     */
    val routePlanMethod: RoutePlanMethod
        get() = RoutePlanMethod.fromInt(routeMethod)

    fun isNotAvoidCost() = !isAvoidCost

}
