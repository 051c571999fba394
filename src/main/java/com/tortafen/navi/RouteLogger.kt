/*
 * NaviController.planRoute calls logRoutePlan before setting points and logRouteRequest after
 * NaviBridge.planRoute returns. Neither body reads its arguments, so the StringBuilder passed in
 * stays empty.
 */
package com.tortafen.navi

import com.tortafen.model.TargetPoint
import app.navi.guidance.RoutePlanOption

/**
 * 路線規劃的 log 介面，目前為空實作。
 */
object RouteLogger {

    @JvmStatic
    fun logRouteRequest(
        logStringBuilder: StringBuilder,
        targetPoint: TargetPoint,
        routeTypeCode: Int,
        resultCode: Int,
        planned: Boolean,
        success: Boolean,
        startFlag: Boolean?,
        midFlag: Boolean?,
        endFlag: Boolean?,
    ) {
        // no-op
    }

    @JvmStatic
    fun logRoutePlan(
        routePlanOption: RoutePlanOption,
        noTargets: Boolean,
        logStringBuilder: StringBuilder?
    ){
        //no-op
    }
}
