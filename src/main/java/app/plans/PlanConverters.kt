package app.plans

import app.trip.plan.NonEmptyPlanListResult
import app.trip.plan.PlanApiItem
import app.trip.plan.PlanDetailResult
import app.trip.plan.PlanListResult
import app.trip.plan.PlanSummaryResult
import app.trip.plan.PoiItem
import org.json.JSONObject

/**
 * Any element that is not a JSONObject makes this cast throw.
 */
fun PlanListResult.toPlanDetails(): List<PlanDetailResult> =
    plansDetail.map { PlanDetailResult(it as JSONObject) }

fun PlanDetailResult.toPlanSummary(): PlanSummaryResult {
    val stopInfos = getPlanStops().map { it.toStopInfo() }
    // Null planId, name and days become empty strings.
    return PlanSummaryResult(
        planId ?: "",
        name ?: "",
        days ?: "",
        status,
        info,
        stopInfos
    )
}

fun PlanDetailResult.getPlanStops(): List<PoiItem> = stops

fun List<PlanApiItem>.collectPlanIds(): List<String> =
    mapNotNull { it.planId }

fun NonEmptyPlanListResult.attachKey(key: String?): List<PlanApiItem>? =
    items.attachKeyToList(key)

/**
 * A null list gives null; every item's description is set to the same key.
 */
fun List<JSONObject>?.attachKeyToList(k: String?): List<PlanApiItem>? =
    this?.map { jo ->
        PlanApiItem(jo).also { it.description = k }
    }
