/*
 * Builds text dumps of route data for debugging. The two step methods append lines to a
 * caller-supplied StringBuilder, but only when NaviGuidance.DEBUG_ALIAS is set. The two list
 * methods build their own text, but only when NaviGuidance.DEBUG is set, and pass it to
 * Logger.log. When its flag is off, a method returns at once and writes nothing.
 */
package fenrera

import app.navi.guidance.TmcGuideInfo
import com.tortafen.model.RouteItem
import com.tortafen.navi.NaviGuidance
import logging.Logger

object RouteLogger {

    fun logRouteStep(
        rawList: List<*>,
        stringBuilder: StringBuilder,
        routeItem: RouteItem?,
        index: Int,
        speed: Int,
        roadId: Int
    ) {
        if (!NaviGuidance.DEBUG_ALIAS) return

        stringBuilder.apply {
            append("$index:${routeItem?.nextRoadName}")
            append(",roadId=$roadId")
            // rawList[index] is cast to TmcGuideInfo at each use, so index must be in range and
            // the element must be a TmcGuideInfo, or the call throws.
            append(",kind=${(rawList[index] as TmcGuideInfo).kwt_kind}")
            append(",speed=$speed")
            append(",targDist=${(rawList[index] as TmcGuideInfo).targDist}")
            append(",length=${(rawList[index] as TmcGuideInfo).length}")
            append("\n")
        }
    }

    fun logMergedRoute(stringBuilder: StringBuilder, routeItem: RouteItem?) {
        if (!NaviGuidance.DEBUG_ALIAS) return

        stringBuilder.apply {
            append("Merge routeItem:${routeItem?.next_road_name}")
            append("\n")
            append("Total RoadLength:${routeItem?.totalDistance}")
            append(",Total Tmc RoadLength:${routeItem?.segmentDistance}")
            append(",_mergeTmcSpeedToShort,Speed:${routeItem?.computeSpeed()}")
            append("\n")
        }
    }

    fun logRawPathList(rawGuideInfoList: List<*>) {
        if (!NaviGuidance.DEBUG) return

        StringBuilder().apply {
            append("Raw path list")
            append("\n")
            rawGuideInfoList.forEachIndexed { index, item ->
                append("$index:RawList,${item as TmcGuideInfo}")
                append("\n")
            }
        }.run(Logger::log)
    }

    fun logStorageRouteList(storageGuideInfoList: List<RouteItem>) {
        if (!NaviGuidance.DEBUG) return

        StringBuilder().apply {
            append("StorageRouteList")
            append("\n")
            // The list is locked while it is walked, so writers that synchronize on the same list
            // cannot change it mid-iteration.
            synchronized(storageGuideInfoList) {
                storageGuideInfoList.forEach { item ->
                    append(item.toString())
                    append("\n")
                }
            }
        }.run(Logger::log)
    }
}
