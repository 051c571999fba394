/*
 * Turns the stored settings for one route type into a RoutePlanOption and a display name.
 * buildRoutePlanInfo reads the routing mode, toll avoidance and vehicle name under keys from
 * RoutePlanSetting, then maps the name to a route plan vehicle. It takes the vehicle mark from a
 * separate stored route-type index. describeRoutePlan passes the method code and toll flag to
 * VehicleTypeManager to get the name.
 */
package com.tortafen.utility

import android.content.Context
import app.extensions.toRouteVehicle
import app.mapdisplay.RoutePlanSetting
import app.navi.guidance.RoutePlanOption
import app.navi.guidance.RouteType
import app.navi.route.Mark
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager

internal object RoutePlanUtils {

    fun describeRoutePlan(ctx: Context, type: RouteType): String {
        val info = buildRoutePlanInfo(context = ctx, routePlanType = type)
        return VehicleTypeManager.getRoutePlanMethodName(
            context = ctx,
            methodValue = info.routeMethod,
            avoidCostRoad = info.isAvoidCost,
        )
    }

    fun buildRoutePlanInfo(context: Context, routePlanType: RouteType): RoutePlanOption {
        val settings = RoutePlanSetting(routePlanType)
        val methodCode = AppSettings.getIntPref(context, settings.routingModeKey)
        val isAvoidCost = AppSettings.getBooleanPrefDefaultFalse(context, settings.avoidCostRoadKey)
        // The !! throws NullPointerException when no vehicle type is stored under this key.
        val vehicleName = AppSettings.getRoutingModeVehicleType(context, settings.vehicleTypeKey)!!
        val routePlanVehicle = VehicleTypeManager.getRoutePlanVehicle(
            VehicleTypeManager.fromDisplayName(
                context,
                vehicleName
            )
        )
        // The mark's vehicle type comes from this stored index, not from vehicleName above.
        val cachedRouteTypeIndex = AppSettings.RouteTypeSettings.getRouteTypeIndex(context, routePlanType)
        val cachedVehicleType = VehicleType.fromValue(cachedRouteTypeIndex)
        val userSelectedVehicleMarkIndex = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, cachedVehicleType)
        val userSelectedVehicleMark = Mark(cachedVehicleType, userSelectedVehicleMarkIndex)
        return RoutePlanOption(
            routeIdx = routePlanType,
            vehicleData = routePlanVehicle.toRouteVehicle(),
            vehicleValue = routePlanVehicle,
            routeMethod = methodCode,
            isAvoidCost = isAvoidCost,
            vehicleMark = userSelectedVehicleMark,
        )
    }


}
