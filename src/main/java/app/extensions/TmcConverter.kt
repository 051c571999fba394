/*
 * Turns a list of RouteItem into UI cards for the route list. Items with TMC info become Event or
 * Cctv cards, and all other items become Road cards with a distance and a speed bar. Road
 * distances are measured from the nearest earlier item without TMC info, or else from the distance
 * already driven as reported by NaviBridge.RouteGuide. Event and Cctv cards take their speed
 * colour levels from the item just before them.
 */
package app.extensions

import android.content.Context

import com.tortafen.model.RouteItem
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.NaviController
import com.tortafen.ui.widget.TmcSpeedView
import com.tortafen.ui.widget.TmcViewDisplayState
import com.tortafen.utility.DistanceFormatter

import app.navi2.NaviBridge
import app.route.RouteDisplayType
import app.route.RoutePathItemState
import app.route.RouteUiState
import app.tmc.RouteState

/**
 * Event card text comes straight from the CityEventInfo, with null strings turned into empty ones;
 * the image comes from RouteState.getSegmentCount for the road name.
 */
private fun buildTmcItem(
    item: RouteItem,
    context: Context,
    eventInfo: CityEventInfo,
    showDetour: Boolean,
    topSpeed: Int?,
    bottomSpeed: Int?
) = RouteUiState.RouteItem.Event(
    name = eventInfo.eventType.orEmpty(),
    description = eventInfo.roadName.orEmpty(),
    fullNote = eventInfo.content.orEmpty(),
    imageResId = RouteState.getSegmentCount(context, eventInfo.roadName),
    showDetour,
    item.roadId,
    topSpeedColorIndex = topSpeed,
    bottomSpeedColorIndex = bottomSpeed
)

/**
 * Returns the index of the first item without TMC info, or 0 when every item has TMC info or the
 * list is empty.
 */
private fun findFirstOpenIndex(list: List<RouteItem>): Int {
    for (i in list.indices) {
        val next = list.getOrNull(i) ?: continue
        if (!next.hasTmcInfo()) {
            return i
        }
    }
    return 0
}

/**
 * Walks back to the nearest earlier item without TMC info;
 * if there is none, returns the last item looked at.
 */
private tailrec fun findPreviousOpen(list: List<RouteItem>, index: Int, lastChecked: RouteItem? = null): RouteItem? {
    if (index <= 0) return lastChecked
    val prev = try {
        list.getOrNull(index - 1)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        return lastChecked
    }
    // Null items are walked past just like TMC items, so for [open A, TMC, TMC] and index 3 the
    // result is A.
    return if (prev == null || prev.hasTmcInfo()) {
        findPreviousOpen(list, index - 1, prev)
    } else {
        prev
    }
}

private fun calcDistance(
    list: List<RouteItem>,
    item: RouteItem,
    i: Int,
    firstOpenIndex: Int
): Int {
    // The first open item and the item at index 0 measure from the distance already driven, and
    // later items measure from the previous open item. For example, an item at 5000 with the
    // previous open item at 3200 gives 1800. If that open item's distFromStart is 0, a past
    // distance of 1000 gives 4000 instead. Negative results become 0.
    return when {
        i == firstOpenIndex -> distanceFromStart(item)
        i <= 0 -> distanceFromStart(item)
        else -> {
            val prev = findPreviousOpen(list, i)
            if (prev != null) {
                val value = if (prev.distFromStart > 0) {
                    item.distFromStart - prev.distFromStart
                } else {
                    item.distFromStart - NaviBridge.RouteGuide.getPastDist()
                }
                if (value < 0) 0 else value
            } else {
                distanceFromStart(item)
            }
        }
    }
}

/**
 * This is the remaining distance to the item along the route, and it never goes below 0.
 */
private fun distanceFromStart(item: RouteItem): Int {
    val v = item.dist_from_start - NaviBridge.RouteGuide.getPastDist()
    return if (v < 0) 0 else v
}

private fun isLastVisible(
    i: Int,
    list: List<RouteItem>,
    item: RouteItem
): Boolean {
    // The result is true only for an item that is not the last one and whose roadId
    // NaviController.isOnRoad rejects.
    val showDetour = i == list.size - 1
    val isOnRoad = NaviController.isOnRoad(item.roadId)
    return !showDetour && !isOnRoad
}

/**
 * Pairs two speed levels for the bar: one from the item's ordinal and computed speed, and one from
 * its congestion code and average speed.
 */
private fun buildSpeedRange(item: RouteItem): TmcViewDisplayState? {
    val key = item.computeSpeed()

    val restriction = TmcSpeedView.getSpeedLevel(item.ordinal, key.toDouble())

    val modified =
        TmcSpeedView.getSpeedLevel(item.congestionCode, item.averageSpeed)

    return TmcViewDisplayState(restriction, modified)
}

fun List<RouteItem>.toListItems(context: Context): List<RouteUiState.RouteItem> {
    val firstOpenIndex = findFirstOpenIndex(this)
    return mapIndexed { i, item ->
        val showDetour = isLastVisible(i, this, item)

        if (item.hasTmcInfo()) {
            val previousItem = getOrNull(i - 1)
            var topSpeed: Int? = null
            var bottomSpeed: Int? = null

            // This is skipped for the first item, which leaves both colour levels null so its card
            // gets no speed bar. Otherwise the previous item's speed and congestion are also
            // stored on this item.
            if (i != 0 && previousItem != null) {
                val carSpeed = previousItem.averageSpeed
                val congestionCode = previousItem.congestionCode
                item.setSpeedInfo(carSpeed, congestionCode)
                topSpeed = TmcSpeedView.getSpeedLevel(congestionCode, carSpeed)
                bottomSpeed = TmcSpeedView.getSpeedLevel(congestionCode, carSpeed)
            }

            val eventInfo = item.tmcRoadInfo

            if (eventInfo != null) {
                // Event card
                return@mapIndexed buildTmcItem(item, context, eventInfo, showDetour, topSpeed, bottomSpeed)
            }

            val segmentList = item.segmentList
            // A TMC item with neither event info nor segments falls through to a Road card below.
            if (!segmentList.isNullOrEmpty()) {
                // Classic CMS
                val cctvSegment = segmentList.firstOrNull() as? CameraInfo
                // Speed text uses the previous item's computed speed, so 60 becomes "60 km/h";
                // with no previous item the text is empty.
                val carSpeed = previousItem?.computeSpeed()
                val speedDisplay = carSpeed?.let { "$it km/h" }.orEmpty()
                val imageState = cctvSegment?.status

                return@mapIndexed RouteUiState.RouteItem.Cctv(
                    name = cctvSegment?.cameraName ?: "",
                    bitmap = null,
                    showDetour = showDetour,
                    speed = speedDisplay,
                    topSpeedColorIndex = topSpeed,
                    bottomSpeedColorIndex = bottomSpeed
                )
            }
        }

        val value = calcDistance(this, item, i, firstOpenIndex)
        val kilo = DistanceFormatter.formatDistanceText(value)
        val roadName = item.nextRoadName.toString()

        val imageId = item.imageId

        val speedPair = buildSpeedRange(item)

        // Card Item
        RouteUiState.RouteItem.Road(
            item = RoutePathItemState(
                imageResId = imageId,
                type = RouteDisplayType.NORMAL,
                distanceField = kilo,
                roadNameField = roadName,
                tmcSpeedBarState = speedPair
            ),
            showDetour = showDetour
        )
    }
}

/**
 * Checks road info, then event info, then jam info, and converts the first one present; the result
 * is null when none is set.
 */
fun RouteItem.toTwd97(): Twd97? {
    // Priority
    if (tmcRoadInfo != null) {
        return tmcRoadInfo?.toWgs84Point()?.toTwd97()
    } else if (tmcEventInfo != null) {
        return tmcEventInfo?.toWgs84Scaled()?.toTwd97()
    } else if (tmcJamInfo != null) {
        return tmcJamInfo?.toWgs84()?.toTwd97()
    }

    return null
}


/**
 * Null when the index is null or out of range, or when the segment there is not a CameraInfo.
 */
fun RouteItem.getRouteItemValue(index: Int?): Int? {
    return index?.let { (segmentList?.getOrNull(it) as? CameraInfo)?.roadId }
}

fun RouteItem.hasSpeedData(): Boolean {
    return xpos != 0 && ypos != 0
}
