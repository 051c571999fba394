/*
 * Models plan actions as a closed set: Select and Open carry a plan id, while Unset, Clear and
 * None carry null.
 */
package app.trip2

sealed class PlanAction(
    val planId: String? = null
) {

    // 尚未設定
    class Unset : PlanAction(planId = null)

    class Select(newPlanId: String) : PlanAction(planId = newPlanId)

    class Clear : PlanAction(planId = null)

    class Open(newPlanId: String) : PlanAction(planId = newPlanId)

    object None : PlanAction(planId = null)
}
