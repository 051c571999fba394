package app.trip

import android.content.Context
import app.json.JsonResponse
import app.trip.detail.PlanDetailRequest
import app.trip.plan.PlanRequest
import app.trip.plan.UploadPlanRequest
import identity.Result

/**
 * File operations on trip data. Each one needs a Context and suspends until it completes.
 */
interface TripFileStore {
    suspend fun readFile(context: Context, fileName: String): Result<JsonResponse>

    suspend fun saveRecord(context: Context, request: UploadPlanRequest): Result<JsonResponse>

    suspend fun deleteFile(context: Context, fileName: String): Result<JsonResponse>

    /**
     * Export needs both the plan request and its detail request.
     */
    suspend fun exportTrip(context: Context, request: PlanRequest, detailRequest: PlanDetailRequest): Result<JsonResponse>

    suspend fun loadFile(context: Context, fileName: String): Result<JsonResponse>

    suspend fun removeFile(context: Context, fileName: String): Result<JsonResponse>
}
