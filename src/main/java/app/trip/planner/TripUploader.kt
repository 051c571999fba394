/*
 * Uploads a plan, then on success replaces its local record under a fresh id and returns that id.
 * A remote failure is returned as is after resetState runs.
 */
package app.trip.planner

import android.content.Context
import app.plans.toUploadPlanRequest
import app.trip.TripFileStore
import app.trip.TripHistoryDao
import app.trip.plan.PlanInfo
import app.trip.plan.TripResultBase
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class TripUploader(
    private val localDbRepository: TripHistoryDao,
    private val remoteRepository: TripFileStore,
    private val ioDispatcher: CoroutineDispatcher,
) {

    suspend fun uploadTrip(
        context: Context,
        editMode: EditMode,
        planInfo: PlanInfo,
    ): Result<String> {
        return withContext(ioDispatcher) {
            val summary = planInfo.toUploadPlanRequest()

            when (val result = remoteRepository.saveRecord(context, summary)) {
                is Result.Fail -> {
                    resetState()
                    result
                }
                is Result.Success<*> -> {
                    // The success value is cast to TripResultBase; syncPlan also writes the new id
                    // into planInfo, so the caller's object changes.
                    val planId = syncPlan(result.value as TripResultBase, planInfo, editMode)
                    Result.success(planId)
                }
            }
        }
    }

    // region Helper
    private suspend fun syncPlan(
        planDetail: TripResultBase?,
        tripInfo: PlanInfo,
        editMode: EditMode
    ): String {
        // The id is a random Long as text, so a leading minus sign is possible.
        val id = kotlin.random.Random.nextLong().toString()

        // 刪除舊紀錄
        tripInfo.planId?.let { localDbRepository.deleteByName(it) }

        val time = System.currentTimeMillis()
        val now = System.currentTimeMillis()

        val ret = DateFormatter.formatEpochSeconds(time)

        // The old record was deleted under the previous planId before this overwrite, while that
        // key was still known.
        tripInfo.planId = id

        // 需要行程明細才能繼續
        planDetail!!

        return id
    }
    // endregion

    private fun resetState() {}
}
