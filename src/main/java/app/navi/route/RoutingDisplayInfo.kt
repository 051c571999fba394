/*
 * Describes one routing option: display name, engine method, avoid flag, and on/off icons.
 */
package app.navi.route

import com.tortafen.model.route.RoutePlanMethod

data class RoutingDisplayInfo(
    val uiDisplayName: Int,
    val engineIndex: RoutePlanMethod,
    val shouldAvoid: Boolean,
    val iconResourceOn: Int,
    val iconResourceOff: Int
)
