/*
 * Builds a recommendation for the current day of a trip. It loads the daily plan, decides whether
 * the day must be initialized, fetches that day's POIs, drops visited ones and picks where
 * recommending starts. A missing plan, an initialization or a fully visited day all give null.
 */
package app.trip.planner

import android.app.Application
import app.trip.TripService
import app.trip.createDayStatus
import app.trip.plan.RecommendResult
import app.trip.plan.RecommendResultFactory

/**
 * 聚合 SmartTrip 遊程進度與剩餘 POI 的流程。
 */
class TripProgressUseCase(
    private val repository: TripService,
    private val finder: NextPoiFinder,
) {

    private val merger = VisitedPointFilter()

    suspend fun loadTripProgress(
        application: Application,
        tripId: Long
    ): RecommendResult? {
        val dailyPlan = repository.stopTrip(application) ?: return null

        // The pair says whether to initialize and which day is current; that day drives the fetch
        // below.
        val (shouldInitialize, currentDay) = dailyPlan.createDayStatus(tripId)

        if (shouldInitialize) {
            repository.initialize(application)
            // Initializing replaces a result on this call.
            return null
        }

        val allTripList = repository.fetchTrip(
            dailyPlan.tripOverview.planId,
            currentDay
        )

        val filteredList = merger.filterVisited(
            poiItemList = allTripList,
            visitedPointList = dailyPlan.poiVisitedList
        )

        // 遊程已全部完成時無需推薦景點。
        if (filteredList.isEmpty()) return null

        // Prefers the POI after the last visited one; with no last visit, or no match, falls back
        // to the first POI of filteredList.
        val matchedNext = dailyPlan.lastVisitedPoiId
            ?.let { finder.nextUnvisitedPoi(it, allTripList, dailyPlan.poiVisitedList) }
            ?: filteredList.first()

        // The fallback always gives 0; a finder match with no equal element in filteredList gives
        // -1.
        val startIndex = filteredList.indexOf(matchedNext)

        return RecommendResultFactory.createRecommendResult(
            planId = dailyPlan.tripOverview.planId,
            days = currentDay,
            poiCount = dailyPlan.tripOverview.totalDayCount,
            recommendIndex = startIndex,
            list = filteredList,

            )
    }
}
