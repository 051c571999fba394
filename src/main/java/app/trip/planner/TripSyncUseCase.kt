/*
 * Copies a trip. It reads a remote file to learn the new plan's ID, fetches that single plan's
 * details, and stores them locally. A read failure is returned unchanged, a missing plan or a
 * failed fetch becomes a generic failure, and only a successful local insert yields the new ID.
 */
package app.trip.planner

import android.content.Context
import app.trip.TripFileStore
import app.trip.TripHistoryDao
import app.trip.detail.PlanDetailRequest
import app.trip.plan.CopyPlanResult
import app.trip.plan.PlanInfo
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class TripSyncUseCase(
    private val localRepository: TripHistoryDao,
    private val remoteRepository: TripFileStore,
    private val fetchTripDetailUseCase: FetchTripDetailUseCase,
    private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun syncTrip(
        context: Context,
        planInfo: PlanInfo?,
        filePath: String
    ): Result<CopyPlanResult> {
        val result = remoteRepository.readFile(context, filePath)
        // The read result must carry a CopyPlanResult, and its planId names the copy whose details
        // are fetched next.
        val planId = when (result) {
            is Result.Fail -> return result
            is Result.Success -> (result.value as CopyPlanResult).planId
        }
        // Without a plan there is nothing to copy, which counts as a failure
        val isSaved = if (planInfo == null) null else fetchAndSavePlan(context, planInfo, planId)
        return if (isSaved == true) {
            Result.success(CopyPlanResult(planId))
        } else {
            Result.failure("複製行程失敗")
        }
    }

    /**
     * Fetches only the copied plan's details with the SINGLE request and inserts them locally on
     * ioDispatcher.
     */
    private suspend fun fetchAndSavePlan(context: Context, planInfo: PlanInfo, planId: String): Boolean {
        return withContext(ioDispatcher) {
            when (val result = fetchTripDetailUseCase.fetchTripDetail(
                context, listOf(planId), PlanDetailRequest.SINGLE
            )) {
                is Result.Fail -> false
                is Result.Success -> {
                    localRepository.insertAll(result.value)
                    true
                }
            }
        }
    }
}
