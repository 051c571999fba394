/*
 * Turns a CityEventInfo into a route event row. The event name fills title, the road name fills
 * location, the content fills event, and the segment count from getSegmentCount fills distance.
 * Null texts become empty strings, and isNew is always true.
 */
package app.extensions

import android.content.Context
import app.route.RouteUiState.RouteItem
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.naviking.telemetrics.R
import tmc.formatDistance
import tmc.getSegmentCount

fun CityEventInfo.toTmcInfo(ctx: Context): RouteItem.EventItem {
    val title = ctx.getString(R.string.front_place)

    val distance = formatDistance()

    val segmentCount = getSegmentCount(ctx, roadName)

    val locationInfo = roadName

    val eventInfo = eventName ?: ""
    val message = content ?: ""

    return RouteItem.EventItem(
        title = eventInfo,
        location = locationInfo ?: "",
        event = message,
        distance = segmentCount,
        isNew = true,
        roadId = this.roadId,
    )
}
