package vehicle

import app.navi.guidance.RoutePlanOption

/**
 * The vehicle that routes are planned for, as loaded by VehicleTypeManager.loadVehicleState.
 */
sealed class Vehicle {
    abstract val routePlan: RoutePlanOption

    data class RoutePlan(val option: RoutePlanOption) : Vehicle() {
        override val routePlan: RoutePlanOption get() = option
    }
}

/**
 * A car id from the vehicle table; a blank id is no id.
 */
fun String.checkVehicleId(): app.vehicle.VehicleId? = if (isBlank()) null else app.vehicle.VehicleId(this)
