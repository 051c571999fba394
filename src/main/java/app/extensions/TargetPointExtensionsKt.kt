/*
 * Builds records from a RoutePlan. toLocationRecord converts the destination and the position from
 * NaviBridge.RoadInfo.getMmResult into WGS84 and packs them with vehicle name, cost, duration,
 * distance and routing method. toRouteInfo builds a display row; a null plan gives empty strings
 * throughout.
 */
package app.extensions

import android.app.Application
import app.navi.data.NaviTargetData
import app.navi.route.VehicleTypeManager
import app.navi.ui.RoutePlan
import app.navi2.NaviBridge
import app.route.RoutePlanItem
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toWgs84

fun RoutePlan.toLocationRecord(): NaviTargetData {
    val target = destination?.targetName ?: ""
    // A missing destination falls back to (0, 0), which is still converted to WGS84.
    val dest = (destination?.citusX ?: 0) to (destination?.citusY ?: 0)
    val destLatLon = Twd97(dest.first.toDouble(), dest.second.toDouble()).toWgs84()
    val start = NaviBridge.RoadInfo.getMmResult()
    val startLatLon = Twd97(start.x, start.y).toWgs84()
    return NaviTargetData(
        VehicleTypeManager.getDisplayNameByCode(getVehicleType()),
        tollCost, durationMinutes, distance,
        destLatLon.lat, destLatLon.lon,
        target, getRoutingMethodName(), startLatLon.lat, startLatLon.lon
    )
}

fun RoutePlan?.toRouteInfo(application: Application): RoutePlanItem {
    val summary = this?.summaryText ?: ""
    val time = this?.toDurationInfo(application)?.text ?: ""
    val distance = this?.getDistanceText()?.trim()?.toString() ?: ""
    val money = this?.getCostText(application) ?: ""
    // True only when getNonCarFlag returns 0; a null plan gives false.
    val avoidCost = this?.getNonCarFlag() == 0
    return RoutePlanItem(summary, time, distance, money, avoidCost)
}
