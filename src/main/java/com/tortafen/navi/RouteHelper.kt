/*
 * Turns the engine's per-road turn list (TmcGuideInfo) and the shorter RouteItem guidance list
 * into data for the route display. It trims turns to the current target, looks up values and
 * remaining distances by road ID, and interleaves traffic events and camera segments with route
 * items. TmcSpeedMerger writes fresh TMC data into each turn and then folds turn lengths, grouped
 * by congestion code, into the RouteItems those turns lead up to. RouteRawCollector and
 * TmcRouteBuilder read the turns through each RouteItem's inclusive rawStartIdx..rawEndIdx range,
 * and several methods lock the turn or storage list while reading it.
 */
package com.tortafen.navi

import android.graphics.Point
import app.navi.guidance.TmcGuideInfo
import app.navi2.NaviBridge
import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.struct.RG_TRAFFIC_INFO
import com.tortafen.model.RouteItem
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.model.tmc.Holder
import com.tortafen.model.tmc.TrafficInfo
import fenrera.RouteLogger
import kotlin.math.abs

object RouteHelper {

    /**
     * Finds the first turn on the engine's current part, then starts the result at the earliest
     * turn that shares its targIdx. With no match the whole list is returned, and startIdx can't
     * be -1 because the found turn itself matches. Example: targIdx [3,3,5,5] and parts
     * [10,11,12,13] with current part 12 yield the last two turns.
     */
    private fun getRouteFromCurrentTarget(): List<TmcGuideInfo> {
        val guideInfos = NaviGuidance.getTurns().toList()
        if (guideInfos.isEmpty()) {
            return guideInfos
        }
        // 若有正在導引中的路段，前幾段轉向點可捨棄
        val currPart = NaviBridge.getCurrentPart()
        val foundGuideInfo =
            guideInfos.firstOrNull { guideInfo -> guideInfo.parts == currPart }
        val targetIdx = foundGuideInfo?.targIdx ?: return guideInfos

        val startIdx = guideInfos.indexOfFirst { guideInfo -> guideInfo.targIdx == targetIdx }
        return guideInfos.subList(startIdx, guideInfos.size)

    }

    fun findRouteItemByPartIdx(
        storageRouteList: MutableList<RouteItem>,
        partIndex: Int
    ): RouteItem? = storageRouteList.firstOrNull { it.part_idx == partIndex }

    /**
     * Returns the tmcCode of the first turn on that road, or 0 when no turn matches, and holds the
     * turn list's monitor while searching.
     */
    fun getPosByRoadId(roadIdTarget: Int): Int {
        val turns = NaviGuidance.getTurns()
        synchronized(turns) {
            val guideInfo = turns.firstOrNull { it.kwt_RoadId == roadIdTarget }
            return guideInfo?.tmcCode ?: 0
        }
    }

    @Synchronized
    fun getNodePointByRoadId(roadIdTarget: Int): Point {
        val nodePoint = Point()
        val turns = NaviGuidance.getTurns()
        if (turns.isEmpty()) {
            return nodePoint
        }
        // Every matching turn overwrites the point, so the last match on the road wins. With no
        // match the point stays at (0, 0).
        for (i in turns.indices) {
            if (roadIdTarget == turns[i].kwt_RoadId) {
                nodePoint.x = turns[i].nodeX
                nodePoint.y = turns[i].nodeY
            }
        }
        return nodePoint
    }

    /**
     * Road IDs are compared by absolute value, so a negative ID matches its positive counterpart.
     * The first match yields total length minus guide flag minus that turn's part length, for
     * example 5000 - 1200 - 800 = 3000. No match returns 0.
     */
    fun getRemainingDistance(roadIdTarget: Int): Int {
        val turns = NaviGuidance.getTurns()
        for (guideInfo in turns) {
            if (abs(roadIdTarget) == abs(guideInfo.kwt_RoadId)) {
                return (NaviController.getTotalLength() - NaviController.getGuideFlag() - NaviBridge.getPartLength(
                    guideInfo.parts
                ).toInt())
            }
        }
        return 0
    }

    fun getRemainingDistanceAt(parts: Int): Int {
        return NaviController.getTotalLength() - NaviBridge.getPartLength(parts).toInt()
    }

    fun getRouteItemsUntilPart(
        allRouteItems: List<RouteItem>,
        currRouteItem: RouteItem?,
        takeCount: Int
    ): List<RouteItem> {
        // Keeps the items whose part_idx is below the current item's currentPartIdx, in list
        // order, and returns at most takeCount of them. A null current item, an empty list or a
        // caught exception gives an empty result.
        if (allRouteItems.isEmpty() || currRouteItem == null) {
            return emptyList()
        }

        val remainingRoutes = try {
            val startPartIndex = currRouteItem.currentPartIdx
            allRouteItems
                .filter {
                    it.part_idx < startPartIndex
                }
                .take(takeCount)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            emptyList()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
            emptyList()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            emptyList()
        }

        return remainingRoutes
    }

    /**
     * 把目前的所有路徑經過點的 roadIds 全丟進陣列
     */
    fun getRoadIds(): IntArray =
        getRouteFromCurrentTarget().map { it.kwt_RoadId }.toIntArray()

    fun toList(list: ArrayList<RouteItem>): List<RouteItem> {
        return list.toList()
    }

    /**
     * Builds and collects raw TMC road-related segments from route items.
     */
    object RouteRawCollector {

        fun collectRawRoadItems(
            routeItem: RouteItem,
            rawList: List<TmcGuideInfo>
        ): ArrayList<CameraInfo>? {
            // Gathers every camera from rawStartIdx through rawEndIdx inclusive while holding the
            // raw list's lock. It returns null rather than an empty list when no camera is found
            // or when start is above end.
            var tmcItems: ArrayList<CameraInfo>? = null
            synchronized(rawList) {
                var i = routeItem.rawStartIdx
                val iStop = routeItem.rawEndIdx

                while (i <= iStop) {
                    val item = rawList[i]
                    val list = item.cameras
                    if (!list.isNullOrEmpty()) {
                        if (tmcItems == null) tmcItems = ArrayList()
                        tmcItems.addAll(list)
                    }
                    if (i == iStop) break
                    i++
                }
            }
            return tmcItems
        }
    }

    /**
     * SRP: Only responsible for creating RouteItem objects with TMC information.
     */
    object TmcRouteBuilder {
        /**
         * Builds route items including TMC (traffic event) items.
         */
        fun buildRouteItemsWithTmc(
            storageItems: ArrayList<RouteItem>,
            rawList: List<TmcGuideInfo>
        ): ArrayList<RouteItem> {
            // Each item's TMC entries go right before it. For three items the order is TMC(0),
            // item0, TMC(1), item1, TMC(2), item2, and an empty input gives an empty list.
            val newStorageItems = ArrayList<RouteItem>()
            val size = storageItems.size
            for (index in 0..<size) {
                val routeItem = storageItems[index]
                // 加進 TMC 項目 (排在靠近路線正式轉向點)
                if (index == 0) {
                    addTmcRouteItems(newStorageItems, routeItem, rawList)
                }
                newStorageItems.add(routeItem)
                // 把下一個 routeItem 的 TMC item 放在上一個路線步驟之後
                if (index + 1 < storageItems.size) {
                    val nextRouteItem = storageItems[index + 1]
                    addTmcRouteItems(newStorageItems, nextRouteItem, rawList)
                }
            }
            return newStorageItems
        }

        /**
         * Adds TMC route items for a given RouteItem.
         */
        private fun addTmcRouteItems(
            newStorageItems: ArrayList<RouteItem>,
            routeItem: RouteItem,
            rawList: List<TmcGuideInfo>
        ) {
            // Only CityEventInfo holders become standalone RouteItems. The cameras for the same
            // range then go into one extra RouteItem whose segmentList holds them all, and that
            // item is added only when at least one camera exists.
            val tmcItems = getTmcItems(routeItem, rawList)
            for (item in tmcItems) {
                if (item is CityEventInfo) {
                    val eventItem = RouteItem.fromTmcRoadInfo(item)
                    newStorageItems.add(eventItem)
                }
            }
            val roadTmcItems = RouteRawCollector.collectRawRoadItems(routeItem, rawList)
            if (roadTmcItems != null) {
                val route = RouteItem()
                route.segmentList = roadTmcItems
                newStorageItems.add(route)
            }
        }

        /**
         * Gets TMC items from a RouteItem and its raw list.
         */
        private fun getTmcItems(
            routeItem: RouteItem,
            rawList: List<TmcGuideInfo>
        ): java.util.ArrayList<Holder> {
            // Collects the non-null event of each turn from rawStartIdx to rawEndIdx inclusive
            // while holding the raw list's lock. Both indices must lie within rawList.
            val tmcItems = ArrayList<Holder>()
            synchronized(rawList) {
                var i = routeItem.rawStartIdx
                val iStop = routeItem.rawEndIdx
                while (i <= iStop) {
                    val item = rawList[i]
                    item.event?.let { tmcItems.add(it) }
                    i++
                }
            }
            return tmcItems
        }
    }

    /**
     * Builds the routing path list starting at the current guide part, with TMC items appended.
     */
    object RoutingPathBuilder {

        data class RoutingPathListResult(
            val routeItems: List<RouteItem>,
            val selectedPosition: Int?,
            val shouldResetRoadId: Boolean
        )

        fun buildRoutingPathResult(mPrevRoadID: Int): RoutingPathListResult {
            val newItems = ArrayList<RouteItem>()
            val preList = NaviGuidance.getGuidanceItems()
            val currPart = NaviBridge.getCurrentPart()
            val guideInfo = RG_GUIDE_INFO()

            var selectedPosition: Int? = null
            var shouldResetRoadId = false

            /**
             * A negative current part or a failed getGuideInfo leaves newItems empty. The empty
             * list still goes through combine, with a null selected position and no reset.
             */
            if (currPart >= 0 && NaviBridge.getGuideInfo(currPart, guideInfo, false, true)) {
                val nIdx = findGuideIndex(preList, guideInfo, currPart)
                if (nIdx >= 0) {
                    val total = preList.size
                    for (i in nIdx until total) {
                        val route = preList[i]
                        // Only the first item with the previous road ID is marked, which also sets
                        // shouldResetRoadId. selectedPosition is that item's index in newItems
                        // plus one, counted before combine inserts traffic entries: a match at the
                        // third copied item gives 3.
                        if (mPrevRoadID != 0 && !shouldResetRoadId && route.roadId == mPrevRoadID) {
                            shouldResetRoadId = true
                            selectedPosition = newItems.size + 1
                        }
                        newItems.add(route)
                    }
                }
            }

            val mergedList = NaviGuidance.TrafficCombiner.combine(
                newItems,
                NaviGuidance.getTurns()
            )
            return RoutingPathListResult(mergedList, selectedPosition, shouldResetRoadId)
        }

        private fun findGuideIndex(
            preList: ArrayList<RouteItem>,
            guideInfo: RG_GUIDE_INFO,
            currPart: Int
        ): Int {
            // Binary search for guideInfo.targIdx that needs preList ordered by part_idx in
            // descending order, because a larger middle value moves the search right. It returns
            // -1 when absent, and on a hit it steps back over earlier items whose part_idx is not
            // above currPart. Example: part_idx [9,7,5,5,4], target 5, currPart 8: the hit is at
            // 2, the 7 is stepped over, the 9 stops it, and 1 is returned.
            var left = 0
            var right = preList.size - 1
            val partSet = ArrayList(preList)

            while (left <= right) {
                val mid = (left + right) / 2
                val midValue = partSet[mid].part_idx
                when {
                    midValue == guideInfo.targIdx -> {
                        var index = mid
                        // Step back over preceding items whose part_idx does not exceed currPart
                        do {
                            index--
                        } while (index >= 0 && partSet[index].part_idx <= currPart)
                        return index + 1
                    }

                    midValue > guideInfo.targIdx -> {
                        left = mid + 1
                    }

                    else -> {
                        right = mid - 1
                    }
                }
            }
            return -1
        }
    }

    object TmcSpeedMerger {

        /**
         * Merges TMC data (speed, events, etc.) into short route items and updates traffic info.
         */
        @Synchronized
        fun applyTmcData(
            turns: List<TmcGuideInfo>?,
            storageRouteList: ArrayList<RouteItem>?,
            tmcData: TrafficInfo
        ): ArrayList<RG_TRAFFIC_INFO>? {
            // Null or empty turns give null before the turn lock is taken. The first and last road
            // IDs are used below to keep cameras and city events off the route's first and last
            // roads.
            if (turns.isNullOrEmpty()) return null
            val mapRoadSpeed = tmcData.roadSpeedMap
            val cctvList = tmcData.cctvList
            val mapAccidentProne = tmcData.accidentProneMap
            val mapCityCMS = tmcData.cityCmsMap
            val mapCityEvent = tmcData.cityEventMap
            val firstRoadId = turns[0].kwt_RoadId
            val finalRoadId = turns[turns.size - 1].kwt_RoadId

            synchronized(turns) {
                for (guidanceInfo in turns) {
                    // Each turn is cleared before the maps are applied. A null map skips that kind
                    // of data, while a missing key passes the null lookup to the setter.
                    guidanceInfo.clear()
                    val kwt_RoadId = guidanceInfo.kwt_RoadId
                    mapRoadSpeed?.let {
                        guidanceInfo.setTmcCode(it[kwt_RoadId])
                    }
                    if (!cctvList.isNullOrEmpty()) {
                        for (camera in cctvList) {
                            if ((guidanceInfo.kwt_RoadId == camera.roadId) &&
                                (firstRoadId != camera.roadId) &&
                                (finalRoadId != camera.roadId)
                            ) {
                                guidanceInfo.addCamera(camera)
                            }
                        }
                    }
                    mapAccidentProne?.let { guidanceInfo.setAccident(it[kwt_RoadId]) }
                    mapCityCMS?.let { guidanceInfo.setCms(it[kwt_RoadId]) }
                    mapCityEvent?.let {
                        // City events are looked up by the absolute road ID, unlike the other
                        // maps, which use the signed ID.
                        val cityEvent = it[abs(guidanceInfo.kwt_RoadId)]
                        if (cityEvent != null && cityEvent.roadId != firstRoadId && cityEvent.roadId != finalRoadId)
                            guidanceInfo.setEvent(cityEvent)
                    }
                }
                // The speed merge runs after every turn has its new tmcCode, because it reads
                // tmcCode to group the lengths. Traffic info is then built from both updated
                // lists.
                mergeTmcSpeedToShort(turns, storageRouteList)
                return NaviGuidance.buildTrafficInfo(turns, storageRouteList)
            }
        }

        /**
         * Merges TMC traffic speeds from raw guide info items into short route summary items.
         *
         * @param list TMC guide info from engine (may be empty)
         * @param storageItems List of short route items to update (may be null)
         */
        @Synchronized
        private fun mergeTmcSpeedToShort(
            list: List<TmcGuideInfo>,
            storageItems: ArrayList<RouteItem>?
        ) {
            if (storageItems == null) return
            val tmcGuideInfoSize = list.size
            synchronized(storageItems) {
                val logger = StringBuilder()
                logger.append("_mergeTmcSpeedToShort()")
                logger.append("\n")

                // Each route takes the turns from where the previous route stopped up to and
                // including the turn with its own roadId, adding each length under that turn's
                // tmcCode. The matching turn's kind is the last ordinal set. Example: turn roads
                // [11,12,13,14] with lengths [100,200,300,400] and routes for 12 and 14 give
                // 100+200 and 300+400.
                var nextStartIdx = 0
                for (route in storageItems) {
                    route.resetDistances()
                    try {
                        var index = nextStartIdx
                        while (index < tmcGuideInfoSize && (tmcGuideInfoSize != 0 || list.size <= 0)) {
                            val cur = list[index]
                            val congestionCode = cur.tmcCode
                            val length = cur.length
                            val kind = cur.kwt_kind
                            val roadId = cur.kwt_RoadId
                            route.addDistance(congestionCode, length.toDouble())
                            route.setOrdinal(kind)

                            RouteLogger.logRouteStep(list, logger, route, index, congestionCode, roadId)

                            // Without a match a route absorbs all remaining turns and nextStartIdx
                            // stays put, so the next route rescans the same turns.
                            if (roadId == route.roadId) {
                                nextStartIdx = index + 1
                                RouteLogger.logMergedRoute(logger, route)
                                break
                            }
                            index++
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }

                // Each route except the last takes its speed and ordinal from the route after it,
                // and the last gets no setSpeedInfo call. An empty list skips the loop because the
                // range is 0 until -1.
                for (i in 0..<(storageItems.size - 1)) {
                    val route = storageItems[i]
                    val nextRouteItem = storageItems[i + 1]
                    route.setSpeedInfo(nextRouteItem.computeSpeed().toDouble(), nextRouteItem.getOrdinal())
                    if (NaviGuidance.DEBUG_ALIAS) {
                        logger.append("" + route.getOrdinal())
                        logger.append(",next:" + route.getCongestionCode())
                        logger.append("\n")
                    }
                }
            }
        }

    }

}
