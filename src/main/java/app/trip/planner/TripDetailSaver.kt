/*
 * Refreshes locally stored trip details. It fetches MY_TRIP details for the given items from the
 * remote side, then replaces the matching local rows with the fresh ones, all inside one
 * IO-dispatched block.
 */
package app.trip.planner

import android.content.Context
import app.trip.TripHistoryDao
import app.trip.detail.PlanDetailRequest
import app.trip.plan.PlanListItem
import app.trip.plan.PlanInfo
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class TripDetailSaver(
    private val localDbRepository: TripHistoryDao,
    private val fetchDetailUseCase: FetchTripDetailUseCase,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun saveTripDetails(context: Context, tripIds: List<PlanListItem>): Result<List<PlanInfo>> {
        return withContext(ioDispatcher) {

            // Items whose planId is null are left out of the fetch but are still passed to
            // removeAll below.
            val planIds = tripIds.mapNotNull { it.planId }

            // 取得トリップの詳細を取得
            when (val result = fetchDetailUseCase.fetchTripDetail(
                context, planIds, PlanDetailRequest.MY_TRIP
            )) {
                is Result.Fail -> Result.failure(SyncError.FETCH_DETAIL_ERROR)
                is Result.Success -> {
                    // 既存のデータを削除して、新しいデータを挿入
                    localDbRepository.removeAll(tripIds)
                    // Removal must come before insertion, or removeAll could delete the rows just
                    // inserted.
                    localDbRepository.insertAll(result.value)
                    Result.success(localDbRepository.deleteAll())
                }
            }
        }
    }
}
