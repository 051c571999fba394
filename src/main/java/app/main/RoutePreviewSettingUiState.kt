/*
 * Holds the state of the route preview settings screen. routeSettingMenuNavi and
 * vehiclePropertiesText have no defaults, so every construction must pass them.
 */
package app.main

import app.route.RouteMethodOption
import app.route.VehicleItem
import app.ui.state.UiIndex
import vehicle.ui.VehiclePropertiesText

data class RoutePreviewSettingUiState(
    val routeSettingMenuNavi: RouteMethodOption,
    val showRouteMethod: Boolean = false,
    val vehicleList: List<VehicleItem> = emptyList(),
    val selectedRouteMethodIndex: UiIndex = UiIndex(0),
    val selectedVehicleRouteMethodList: List<*> = emptyList<Any>(),
    val vehiclePropertiesText: VehiclePropertiesText?,
)
