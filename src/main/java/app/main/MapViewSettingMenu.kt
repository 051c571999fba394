/*
 * Holds one immutable snapshot of the map-view settings menu: voice and TMC switches, route
 * methods with the selected index, routing display info, panel mode, vehicles and the current
 * vehicle.
 */
package app.main

import app.navi.route.RoutingDisplayInfo
import app.navi.route.VehicleType
import app.ui.state.UiIndex
import navi.PanelMode
import vehicle.ui.VehiclePropertiesText

/**
 * Only vehiclePropertiesText may be null, and both lists are untyped, so readers must cast their
 * elements.
 */
data class MapViewSettingMenu(
                              val enableNaviVoice: Boolean,
                              val enableTmc: Boolean,
                              val routeMethodList: List<*>,
                              val selectedRouteMethodIndex: UiIndex,
                              val selectedRouteingDisplayInfo: RoutingDisplayInfo,
                              val vehiclePropertiesText: VehiclePropertiesText?,
                              val type: PanelMode,
                              val vehicleList: List<*>,
                              val currentVehicleUiType: VehicleType,
                              val currentVehicleName: String)
