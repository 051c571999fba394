/*
 * Route planner built with an injected coroutine dispatcher; its suspending planRoute takes the
 * selected POIs and declares a nullable mutable list as its result.
 */
package app.trip.planner

import app.trip.plan.PoiItem
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 行程規劃模組 - 智慧導航
 *
 * 處理智慧化規劃路線邏輯。
 */
class SmartNavigation(private val ioDispatcher: CoroutineDispatcher) {
    
    /**
     * 規劃路線
     * @param selectedSpots 已選擇的景點清單
     */
    suspend fun planRoute(selectedSpots: List<PoiItem>): MutableList<PoiItem>? {
        TODO("Trip ,實做智慧導航功能")
    }
}
