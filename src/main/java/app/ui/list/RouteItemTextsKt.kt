/*
 * Derives the distance text and next road name that a highway row shows from a route item.
 */
package app.ui.list

import app.navi2.NaviBridge
import com.tortafen.engine.struct.ROUTE_ITEM
import com.tortafen.utility.DistanceFormatter

/**
 * Functions of UI transform
 */

fun ROUTE_ITEM.formatDistanceText(): String {
    // Negative distances from NaviBridge are clamped to 0 before formatting, so -1 is formatted as
    // 0.
    val distance = NaviBridge.HiwayInfo.getHiwayInfoDistance(this.idx)
        .let { if (it < 0) 0 else it }
    return DistanceFormatter.formatDistanceText(distance)
}

fun ROUTE_ITEM.nextRoadName(): String {
    return this.next_road_name
}
