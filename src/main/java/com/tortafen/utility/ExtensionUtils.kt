/*
 * Wraps a RouteType in a RoutePlanSetting through an extension function.
 */
package com.tortafen.utility

import app.navi.guidance.RouteType
import app.mapdisplay.RoutePlanSetting

fun RouteType.toHelper() = RoutePlanSetting(this)
