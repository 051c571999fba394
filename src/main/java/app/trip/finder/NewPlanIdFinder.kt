package app.trip.finder

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem

/** Plans on the server that the device doesn't hold yet (by plan id). */
object NewPlanIdFinder {
    fun find(remotePlanList: List<PlanListItem>, localPlanList: List<PlanInfo>): List<PlanListItem> {
        val localIds = localPlanList.mapNotNull { it.planId }.toSet()
        return remotePlanList.filter { it.planId != null && it.planId !in localIds }
    }
}
