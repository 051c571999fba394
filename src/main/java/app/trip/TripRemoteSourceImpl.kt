/*
 * Adapts a SuspendDataLoader to TripFileStore, with each override forwarding its context and
 * request to one loader call and turning the outcome into a Result. On success the loader's result
 * itself becomes the success value. On failure the loader's details are dropped and a fixed
 * message naming the operation is returned instead.
 */
package app.trip

import android.content.Context
import identity.Result
import app.trip.plan.PlanRequest
import app.trip.plan.UploadPlanRequest
import app.trip.detail.PlanDetailRequest
import sync.SuspendDataLoader
import app.json.JsonResponse

class TripRemoteSourceImpl(private val remoteDataSource: SuspendDataLoader) : TripFileStore {

    override suspend fun loadFile(
        context: Context,
        accountName: String
    ): Result<JsonResponse> {
        // The PlanRequest is built from fixed arguments, so every call sends the same request.
        val result = remoteDataSource.deleteItem(context, PlanRequest(0, emptyArray()))
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error-getSuggestList")
    }

    override suspend fun saveRecord(
        context: Context,
        uploadPlanRequest: UploadPlanRequest
    ): Result<JsonResponse> {
        val result = remoteDataSource.fetchItem(context, uploadPlanRequest)
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error-uploadPlan")
    }

    override suspend fun deleteFile(context: Context, planId: String): Result<JsonResponse> {
        val result = remoteDataSource.fetchKey(context, planId)
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error-deletePlan")
    }

    override suspend fun readFile(
        context: Context,
        planId: String
    ): Result<JsonResponse> {
        val result = remoteDataSource.fetchText(context, planId)
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error-copyPlan")
    }

    override suspend fun removeFile(
        context: Context,
        accountName: String
    ): Result<JsonResponse> {
        // This uses the same fixed PlanRequest arguments as loadFile but a different loader call
        // and failure message.
        val result = remoteDataSource.fetchList(context, PlanRequest(0, emptyArray()))
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error-getMyTripList")
    }

    override suspend fun exportTrip(
        context: Context,
        myTripRequest: PlanRequest,
        planIdRequest: PlanDetailRequest
    ): Result<JsonResponse> {
        // Both requests go to one loader call, so callers see only its single success or the
        // single failure message.
        val result = remoteDataSource.fetchAndSave(context, myTripRequest, planIdRequest)
        return if (result.isSuccess) Result.success(result)
        else Result.failure("Error- getPlanDetail")
    }
}
