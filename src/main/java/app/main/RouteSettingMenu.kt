/*
 * Bundles route settings menu data: the route method option, vehicles with the selected type, the
 * selected method index and optional vehicle properties text.
 */
package app.main

import app.navi.route.VehicleType
import app.route.RouteMethodOption
import app.ui.state.UiIndex
import vehicle.ui.VehiclePropertiesText

data class RouteSettingMenu(
    val routeSettingMenuNavi: RouteMethodOption,
    val vehicleList: List<*>,
    val selectedVehicle: VehicleType,
    val selectedRouteMethodIndex: UiIndex,
    val list: List<*>,
           val vehiclePropertiesText: VehiclePropertiesText?)
