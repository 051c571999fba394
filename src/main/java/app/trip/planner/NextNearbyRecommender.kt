/*
 * Builds the next recommendation for a plan: when the trip the service holds does not block it,
 * the plan is returned with its already-visited list, otherwise the progress use case decides.
 */
package app.trip.planner

import android.app.Application
import app.trip.TripService
import app.trip.createDayStatus
import app.trip.plan.RecommendResult
import com.tortafen.core.model.trip.TripOverview

class NextNearbyRecommender(
    private val repository: TripService,
    private val smartSelectedNextNearByRecommendUseCase: TripProgressUseCase,
) {
    suspend operator fun invoke(
        context: Application,
        currentPlan: TripOverview,
        executeTime: Long = System.currentTimeMillis(),
    ): RecommendResult? {
        val myTrip = repository.stopTrip(context)
        val isDiffTrip = currentPlan.planId != myTrip?.tripOverview?.planId
        val dayStatus = myTrip?.createDayStatus(executeTime)
        val isDayVisited = dayStatus?.first ?: true
        // True only for a held trip with the same planId whose day status first is false; with no
        // held trip, first defaults to true, so this is false.
        val isSamePlanCanNotVisit = myTrip != null && !isDiffTrip && !isDayVisited
        // find already visit os capacity
        val alreadyVisited = repository.fetchTrip(currentPlan.planId, currentPlan.dayIndex)
        val recommendEnd = when {
            !isSamePlanCanNotVisit -> RecommendResult(
                tripOverview = currentPlan,
                list = alreadyVisited,
                recommendIndex = 0,
            )

            else -> smartSelectedNextNearByRecommendUseCase.loadTripProgress(context, executeTime)
        }

        // A result with an empty list, from either branch, is returned as null.
        return recommendEnd?.takeIf { it.list.isNotEmpty() }
    }
}
