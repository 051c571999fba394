package tripdao

import json.SuggestedPlan

/**
 * Access to the suggested_plan_main table: the stored suggested trip list.
 */
abstract class AppConfig {
    abstract suspend fun getAllPlans(): List<SuggestedPlan>

    abstract suspend fun deleteAllPlans()

    abstract suspend fun insertPlans(list: List<SuggestedPlan>)

    abstract suspend fun getPlanById(planId: String): SuggestedPlan?

    abstract suspend fun insertPlan(suggestedPlan: SuggestedPlan)

    /** Writes one plan in a transaction of its own; the DAO supplies the transaction. */
    open suspend fun insertPlanTransactional(suggestedPlan: SuggestedPlan) {
        insertPlan(suggestedPlan)
    }
}
