/*
 * Builds a RecommendResult, creating its TripOverview from the plan ID, days and POI count.
 */
package app.trip.plan

import com.tortafen.core.model.trip.TripOverview

object RecommendResultFactory {
    fun createRecommendResult(planId: String, days: Int, poiCount: Int, recommendIndex: Int, list: List<PoiItem>): RecommendResult {
        val tripOverview = TripOverview(planId, days, poiCount)
        return RecommendResult(tripOverview, list, recommendIndex)
    }
}
