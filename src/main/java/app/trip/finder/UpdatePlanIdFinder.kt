package app.trip.finder

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem

/** Plans held on both sides whose server copy was updated later than the device's. */
object UpdatePlanIdFinder {
    fun find(remotePlanList: List<PlanListItem>, localPlanList: List<PlanInfo>): List<PlanListItem> {
        val localById = localPlanList.filter { it.planId != null }.associateBy { it.planId }
        return remotePlanList.filter { remote ->
            val local = localById[remote.planId ?: return@filter false] ?: return@filter false
            remote.updateTimeUtcReal > local.updateTimeUtc
        }
    }
}
