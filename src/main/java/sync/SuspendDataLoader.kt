package sync

import android.content.Context
import app.json.JsonResponse
import app.trip.detail.PlanDetailRequest
import app.trip.plan.PlanRequest
import app.trip.plan.UploadPlanRequest

/**
 * Same shape as SuspendDataStore: Context first. fetchAndSave alone takes two requests.
 */
interface SuspendDataLoader {
    suspend fun fetchKey(context: Context, key: String): JsonResponse

    suspend fun fetchText(context: Context, key: String): JsonResponse

    suspend fun fetchItem(context: Context, key: UploadPlanRequest): JsonResponse

    suspend fun fetchList(context: Context, ubCode: PlanRequest): JsonResponse

    suspend fun deleteItem(context: Context, ubCode: PlanRequest): JsonResponse

    suspend fun fetchAndSave(context: Context, ubCode: PlanRequest, category: PlanDetailRequest): JsonResponse
}
