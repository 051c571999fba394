/*
 * Maps each RouteType to its own three setting key names, so every route plan keeps separate
 * avoid-cost-road, routing-mode and vehicle-type values. Equality, hash and text form depend only
 * on the route type.
 */
package app.mapdisplay

import app.navi.guidance.RouteType

class RoutePlanSetting(
    private val routePlanType: RouteType
) {

    /**
     * PLAN_0 gets the bare key and the others get suffixes 1 to 3, so ROUTE_TYPE_PLAN_2 yields
     * "avoidCostRoad2". Each when lists every RouteType with no else branch, so a new RouteType
     * constant must be added to all three.
     */
    val avoidCostRoadKey: String = when (routePlanType) {
        RouteType.ROUTE_TYPE_PLAN_0 -> "avoidCostRoad"
        RouteType.ROUTE_TYPE_PLAN_1 -> "avoidCostRoad1"
        RouteType.ROUTE_TYPE_PLAN_2 -> "avoidCostRoad2"
        RouteType.ROUTE_TYPE_PLAN_TEMP_NOT_CHANGE -> "avoidCostRoad3"
    }
    val routingModeKey = when (routePlanType) {
        RouteType.ROUTE_TYPE_PLAN_0 -> "routingMode"
        RouteType.ROUTE_TYPE_PLAN_1 -> "routingMode1"
        RouteType.ROUTE_TYPE_PLAN_2 -> "routingMode2"
        RouteType.ROUTE_TYPE_PLAN_TEMP_NOT_CHANGE -> "routingMode3"
    }
    val vehicleTypeKey = when (routePlanType) {
        RouteType.ROUTE_TYPE_PLAN_0 -> "vehicleType"
        RouteType.ROUTE_TYPE_PLAN_1 -> "vehicleType1"
        RouteType.ROUTE_TYPE_PLAN_2 -> "vehicleType2"
        RouteType.ROUTE_TYPE_PLAN_TEMP_NOT_CHANGE -> "vehicleType3"
    }

    /**
     * Two separately built instances with the same route type are equal, because all their keys
     * derive from that type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RoutePlanSetting) return false

        return routePlanType == other.routePlanType
    }

    override fun hashCode(): Int {
        return routePlanType.hashCode()
    }

    override fun toString(): String {
        return "RoutePlanSettingOption(routePlanType=$routePlanType)"
    }

    companion object {
        @JvmStatic
        val DEFAULT = RoutePlanSetting(
            RouteType.ROUTE_TYPE_PLAN_0
        )
    }
}
