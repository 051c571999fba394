package com.tortafen.navi

import app.navi.NaviStatus

/**
 * Options for a routing task.
 */
data class RoutingTaskOption(
    val naviStatus: NaviStatus,
    val willStopRoutingAfterFail: Boolean = false,
    val willClearTargetManagerAfterFail: Boolean = true,
    val shouldEnterSimulateMode: Boolean = false,
    val isInNavi: Boolean = naviStatus.isRouteGuideEnable(),
    val shouldStartRoutePreview: Boolean = !isInNavi,
    val clearAvoidanceOnFailure: Boolean = false
) {

}
