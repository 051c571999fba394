/*
 * Implements the SuspendDataLoader contract for travel plans by sending each call to a single
 * WebApi.TravelPlanApi request, and the class holds no state. The method names come from the
 * contract, not from the request that is sent, so the mapping in each body decides which server
 * action runs.
 */
package app.license

import android.content.Context
import app.auth.WebApi
import app.trip.plan.NonEmptyPlanListResult
import app.trip.plan.PlanListResult
import app.trip.plan.PlanRequest
import app.trip.plan.TripResultBase
import app.trip.plan.UploadPlanRequest
import app.trip.detail.PlanDetailRequest
import sync.SuspendDataLoader

class TripDataSource : SuspendDataLoader {

    override suspend fun fetchItem(context: Context, key: UploadPlanRequest): TripResultBase =
        WebApi.TravelPlanApi.uploadPlan(context, key)

    /**
     * Builds a PlanRequest with the fixed value 3 and key as the only array entry, then sends it
     * to deletePlan.
     */
    override suspend fun fetchKey(context: Context, key: String): PlanListResult =
        WebApi.TravelPlanApi.deletePlan(context, PlanRequest(3, arrayOf(key)))

    override suspend fun fetchText(context: Context, key: String): Nothing {
        TODO("Trip")
    }

    override suspend fun fetchAndSave(context: Context, ubCode: PlanRequest, category: PlanDetailRequest): PlanListResult =
        WebApi.TravelPlanApi.getPlanDetail(context, ubCode)

    override suspend fun fetchList(context: Context, ubCode: PlanRequest): NonEmptyPlanListResult =
        WebApi.TravelPlanApi.getPlanList(context, ubCode)

    override suspend fun deleteItem(context: Context, ubCode: PlanRequest): NonEmptyPlanListResult =
        WebApi.TravelPlanApi.getTravelPlanList(context, ubCode)
}
