/*
 * Groups the outcome of comparing plan lists: items to add, items to update, and plan records to
 * delete.
 */
package app.trip.planner

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem

data class DiffResult(
    val newPlanList: List<PlanListItem>,
    val needUpdatePlanList: List<PlanListItem>,
    val needDeletePlanList: List<PlanInfo>
) {
    fun hasUpdates(): Boolean =
        newPlanList.isNotEmpty() || needUpdatePlanList.isNotEmpty() || needDeletePlanList.isNotEmpty()
}
