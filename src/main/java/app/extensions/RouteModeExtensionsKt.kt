/*
 * Returns the R.array.route_mode entry at the priority's value, or null when that index is out of
 * range.
 */
package app.extensions

import android.content.Context
import app.car.screen.RoutePriority
import com.tortafen.naviking.telemetrics.R

fun RoutePriority.getRouteModeName(context: Context): String? {
    val routeModes = context.resources.getStringArray(R.array.route_mode)
    return routeModes.getOrNull(value)
}
