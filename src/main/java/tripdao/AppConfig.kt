package tripdao

import json.SuggestedPlan

/**
 * Access to the suggested_plan_main table: the stored suggested trip list.
 */
abstract class AppConfig {
    abstract suspend fun getAllPlans(): List<SuggestedPlan>

    abstract suspend fun deleteAllPlans()

    abstract suspend fun insertPlans(list: List<SuggestedPlan>)
}
