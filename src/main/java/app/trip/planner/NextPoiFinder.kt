package app.trip.planner

import app.trip.plan.PoiItem
import com.tortafen.core.model.trip.VisitedPoint

/**
 * 行程規劃模組 - 下一個景點查找器
 *
 * 根據已規劃景點與即時已到達景點，找出下一個尚未造訪的 POI。
 */
class NextPoiFinder(private val filter: VisitedPointFilter) {
    
    /**
     * 找出下一個尚未造訪的 POI
     * @param lastPoiId 上一個景點 Id
     * @param rawList 原始已規劃景點清單
     * @param visitedList 即時已到達景點清單
     * @return 下一個未造訪的 PoiItem；上一個景點為最後一個時回傳篩選後清單的第一個景點，找不到時回傳 null
     */
    fun nextUnvisitedPoi(
        lastPoiId: String,
        rawList: List<PoiItem>,
        visitedList: List<VisitedPoint>
    ): PoiItem? {
        // 先找到上一個 POI 的索引
        val lastIndex = rawList.indexOfFirst { it.poiId == lastPoiId }
        // An unknown lastPoiId returns null before any filtering runs.
        if (lastIndex == -1) return null
        
        // 篩選出尚未造訪的 POI
        val remain = filter.filterVisited(rawList, visitedList)
        // When the last POI is the final entry, wrap to the first unvisited POI from the filter.
        if (lastIndex + 1 >= rawList.size) {
            return remain.firstOrNull()
        }
        
        // Only entries after lastPoiId are searched, with no wrap. For example, with [A, B, C],
        // last A and B visited, the result is C.
        return try {
            // 從 lastPoiId 開始（包括本身）找第一個其他的未造訪 POI
            rawList.subList(lastIndex, rawList.size)
                .firstOrNull { poi ->
                    poi.poiId != lastPoiId && 
                    visitedList.none { visited -> visited.poiId == poi.poiId }
                }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object
}
