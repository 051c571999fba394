/*
 * Fetches plan details for a set of plan IDs from the remote store and converts each returned JSON
 * item into a PlanInfo. Any remote failure becomes a failure with a fixed message.
 */
package app.trip.planner

import android.content.Context
import app.trip.TripFileStore
import app.trip.detail.PlanDetailRequest
import app.trip.plan.PlanRequest
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListResult
import org.json.JSONObject
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FetchTripDetailUseCase(
    private val remoteRepository: TripFileStore,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun fetchTripDetail(context: Context, planIds: List<String>, resultType: PlanDetailRequest): Result<List<PlanInfo>> {
        // The export and the JSON mapping both run on ioDispatcher, so callers need not switch
        // threads themselves.
        return withContext(ioDispatcher) {

            val request = PlanRequest.ofPlanIds(planIds.toTypedArray())

            // トリップ詳細を取得
            when (val result = remoteRepository.exportTrip(context, request, resultType)) {
                is Result.Fail -> Result.failure("取得詳細資料失敗")
                is Result.Success -> Result.success((result.value as PlanListResult).items.map { PlanInfo(it as JSONObject) })
            }
        }
    }
}
