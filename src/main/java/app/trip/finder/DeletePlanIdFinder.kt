package app.trip.finder

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem

/** Plans on the device that the server no longer holds (by plan id). */
object DeletePlanIdFinder {
    fun find(remotePlanList: List<PlanListItem>, localPlanList: List<PlanInfo>): List<PlanInfo> {
        val remoteIds = remotePlanList.mapNotNull { it.planId }.toSet()
        return localPlanList.filter { it.planId != null && it.planId !in remoteIds }
    }
}
