package com.tortafen.navi

import app.navi.guidance.RouteType

object RoutePlanConfig {
    private var routePlan = RouteType.ROUTE_TYPE_PLAN_0

    // While TMC data has been updated, the route plan is left unchanged
    @JvmStatic
    fun getRoutePlan(): RouteType {
        // The stored plan is kept during a TMC update and returned again once the flag clears.
        if (!RoutePlanTmcManager.getInstance().isTmcUpdated()) {
            return routePlan
        } else {
            return RouteType.ROUTE_TYPE_PLAN_TEMP_NOT_CHANGE
        }
    }

    @JvmStatic
    fun setRoutePlan(index: RouteType) {
        routePlan = index
    }
}
