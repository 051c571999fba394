/*
 * Extension functions move plan data between list, detail, summary and upload forms. Stops pass
 * through toStopInfo, so summaries and upload requests carry the same stop fields.
 */
package app.plans

import app.trip.plan.NonEmptyPlanListResult
import app.trip.plan.PlanDetailResult
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import app.trip.plan.PlanListResult
import app.trip.plan.PlanSummaryResult
import app.trip.plan.PoiItem
import app.trip.plan.UploadPlanRequest
import org.json.JSONObject

/**
 * Each item is cast to JSONObject, so an item of any other type throws ClassCastException.
 */
fun PlanListResult.toPlanDetails(): List<PlanDetailResult> =
    items.map { PlanDetailResult(it as JSONObject) }

/**
 * A null planId, name or days becomes an empty string in the summary.
 */
fun PlanDetailResult.toPlanSummary(): PlanSummaryResult {
    val stopInfos = getPlanStops().map { it.toStopInfo() }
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

/**
 * Items with a null planId are skipped.
 */
fun List<PlanListItem>.collectPlanIds(): List<String> =
    mapNotNull { it.planId }

fun NonEmptyPlanListResult.attachKey(key: String?): List<PlanListItem>? =
    items.attachKeyToList(key)

/**
 * A null list gives null; every built item gets the key as its description.
 */
fun List<JSONObject>?.attachKeyToList(k: String?): List<PlanListItem>? =
    this?.map { jo ->
        PlanListItem(jo).also { it.description = k }
    }

/** The request that uploads this plan: its fields and every POI as upload data. */
fun PlanInfo.toUploadPlanRequest(): UploadPlanRequest =
    UploadPlanRequest(planId.orEmpty(), name.orEmpty(), desc.orEmpty(), status, days, pois.map { it.toStopInfo() })
