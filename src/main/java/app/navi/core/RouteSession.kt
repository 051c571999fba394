/*
 * Holds the route-setting menu state as a nullable RouteSettingMenu, where null means the menu is
 * closed. toggleRoute opens it from the given vehicle, route method and routing list, or closes it
 * if it is already open. updateSpeed replaces the selected index on an open menu. Every change
 * goes through a copy or a replacement, and session can only be set from inside the class.
 */
package app.navi.core

import android.content.Context
import app.main.RouteSettingMenu
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.navi.route.RoutingDisplayInfo
import app.navi.route.formatVehicleName
import app.route.RouteMethodOption
import app.ui.state.UiIndex
import app.vehicle.VehicleProperties
import vehicle.ui.VehiclePropertiesText

class RouteSession {

    var session: RouteSettingMenu? = null
        private set

    //--------------------------------------------------------------------------
    fun clear() {
        session = null
    }

    //--------------------------------------------------------------------------
    fun updateSpeed(speed: Int) {
        // When the menu is closed this does nothing. Otherwise the speed value becomes the
        // selected route method index.
        session = session?.let {
            it.copy(selectedRouteMethodIndex = UiIndex(speed))
        }
    }

    //--------------------------------------------------------------------------
    fun toggleRoute(
        context: Context,
        selectedVehicle: VehicleType,
        routeMethodIndex: Int,
        routingDisplayInfoList: List<RoutingDisplayInfo?>,
        vehicleData: VehicleData,
        vehicle: VehicleProperties?,
    ) {
        // A toggle while the menu is open discards the session and ignores all the new arguments.
        if (session != null) {
            clear()
            return
        }

        start(
            context = context,
            selectedVehicle = selectedVehicle,
            routeMethodIndex = routeMethodIndex,
            routingDisplayInfoList = routingDisplayInfoList,
            vehicleData = vehicleData,
            vehicle = vehicle,
        )
    }

    //--------------------------------------------------------------------------
    private fun start(
        context: Context,
        selectedVehicle: VehicleType,
        routeMethodIndex: Int,
        routingDisplayInfoList: List<RoutingDisplayInfo?>,
        vehicleData: VehicleData,
        vehicle: VehicleProperties?,
    ) {
        // The vehicle text is null when no vehicle properties are given. The vehicle list always
        // comes from VehicleTypeManager.
        session = RouteSettingMenu(
            routeSettingMenuNavi = RouteMethodOption.ROUTE_METHOD,
            vehicleList = VehicleTypeManager.vehicleTypes,
            selectedVehicle = selectedVehicle,
            selectedRouteMethodIndex = UiIndex(routeMethodIndex),
            list = routingDisplayInfoList,
            vehiclePropertiesText = vehicle?.let { prop ->
                VehiclePropertiesText(prop.formatVehicleName(context, vehicleData))
            },
        )
    }
}
