/*
 * Removes a remote file and, when that succeeds, stores the plans carried in the returned list
 * result in the local history table. A failed removal yields false, and nothing is written.
 */
package app.trip.planner

import android.content.Context
import app.trip.TripFileStore
import app.trip.TripHistoryDao
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListResult
import org.json.JSONObject
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PlanRefresher(
    private val localDbRepository: TripHistoryDao,
    private val remoteRepository: TripFileStore,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun refreshTrip(context: Context, filePath: String): Boolean {
        return when (val result = remoteRepository.deleteFile(context, filePath)) {
            is Result.Fail -> isRefreshDisabled()
            is Result.Success -> refreshPlanRecord(result.value as PlanListResult, filePath)
        }
    }

    /**
     * Maps each JSON item to a PlanInfo on the caller's context, inserts the list on ioDispatcher,
     * and reports true once the insert returns.
     */
    private suspend fun refreshPlanRecord(planResult: PlanListResult, planId: String): Boolean {
        val planDetailList = planResult.items.map { PlanInfo(it as JSONObject) }
        withContext(ioDispatcher) {
            localDbRepository.insertAll(planDetailList)
        }
        return true
    }

    private fun isRefreshDisabled(): Boolean {
        return false
    }
}
