package app.navi.route

import app.navi.guidance.RoutePlanOption
import vehicle.Vehicle

/**
 * The saved vehicle with its default route plan (VehicleTypeManager.loadVehicleState).
 */
data class RouteVehicleState(val vehicle: Vehicle)

/**
 * Route plan option handed to a guidance session.
 */
class VehicleState(val option: RoutePlanOption)
