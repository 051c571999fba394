package app.navi.core

import android.content.Context
import app.main.RouteSettingMenu
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.navi.route.formatSpeedLimitCondition
import app.route.RouteMethodOption
import app.vehicle.VehicleProperties

class RouteSession {

    var session: RouteSettingMenu? = null
        private set

    //--------------------------------------------------------------------------
    fun clear() {
        session = null
    }

    //--------------------------------------------------------------------------
    fun updateSpeed(speed: Int) {
        session = session?.let {
            // The speed is written into selectedRouteMethodIndex. This does nothing while no
            // session is open.
            it.copy(selectedRouteMethodIndex = speed)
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
        // An open session is closed and not reopened in the same call; a new one starts only when
        // none is open.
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
        session = RouteSettingMenu(
            type = RouteMethodOption.ROUTE_METHOD,
            items = VehicleTypeManager.vehicleTypes,
            selectedVehicle = selectedVehicle,
            selectedRouteMethodIndex = routeMethodIndex,
            routeDisplayInfos = routingDisplayInfoList,
            speedLimitCondition = vehicle?.let { prop ->
                formatSpeedLimitCondition(prop, context, vehicleData)
            },
            onItemSelected = null,
        )
    }
}
