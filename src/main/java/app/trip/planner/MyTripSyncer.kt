/*
 * Syncs one trip's plans between local storage and a remote store, exposed as a cold Flow of
 * TripState that runs on ioDispatcher. Local data is read first and shown at once; the path then
 * depends on whether local details exist. On first open every remote plan is saved. Otherwise
 * remote and local lists are compared, new and changed plans are saved, and removed ones are
 * deleted. A failed remote fetch emits Fail and ends the flow.
 */
package app.trip.planner

import android.content.Context
import app.plans.attachKey
import app.trip.finder.DeletePlanIdFinder
import app.trip.finder.NewPlanIdFinder
import app.trip.finder.UpdatePlanIdFinder
import app.trip.plan.NonEmptyPlanListResult
import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import app.trip.plan.PlanWithDetail
import app.trip.TripFileStore
import app.trip.TripHistoryDao
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MyTripSyncer(
    private val localDbRepository: TripHistoryDao,
    private val remoteRepository: TripFileStore,
    private val fetchAndSaveMyTripUseCase: TripDetailSaver,
    private val updatePlanIdFinder: UpdatePlanIdFinder,
    private val newPlanIdFinder: NewPlanIdFinder,
    private val findDeletePlanId: DeletePlanIdFinder,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Each collection starts a fresh sync. Stale local data goes out before any network work. If
     * the remote fetch then fails, the collector sees Update, then Fail, and no trailing Idle.
     */
    fun syncMyTrip(context: Context, planId: String): Flow<TripState> = flow {
        val localPlanWithDetail = loadPlanIds()
        if (ContentChecker.hasContent(localPlanWithDetail)) emit(TripState.Update(localPlanWithDetail))
        // An empty detail list marks a first open. Any stored details send the sync through the
        // diff path instead.
        if (localPlanWithDetail.detailList.isNotEmpty()) handleWhenNotFirstOpen(context, planId, localPlanWithDetail.detailList)
        else handleWhenFirstOpen(context, planId)
    }.flowOn(ioDispatcher)

    private suspend fun FlowCollector<TripState>.handleWhenNotFirstOpen(context: Context, planId: String, localPlanList: List<PlanInfo>) {
        // A null result means removeFile returned Fail. An empty list is a success and still goes
        // through the diff.
        val remoteList = fetchPlanDetails(context, planId) ?: run {
            emit(TripState.Fail(error = SyncError.SYNC_ERROR))
            return
        }
        val diffResult = buildPlanChanges(remoteList, localPlanList)
        var isNewPlanHasError = false
        var isUpdatePlanListHasError = false
        // Saving new plans, saving changed plans and deleting local plans run in turn, and none
        // stops the next. Deletion still happens even if both saves failed.
        if (diffResult.hasUpdates()) {
            emit(TripState.Idle)
            if (diffResult.newPlanList.isNotEmpty()) {
                val response = fetchAndSaveMyTripUseCase.saveTripDetails(context, diffResult.newPlanList)
                if (response is Result.Fail) isNewPlanHasError = true
            }
            if (diffResult.needUpdatePlanList.isNotEmpty()) {
                val response = fetchAndSaveMyTripUseCase.saveTripDetails(context, diffResult.needUpdatePlanList)
                if (response is Result.Fail) isUpdatePlanListHasError = true
            }
            if (diffResult.needDeletePlanList.isNotEmpty()) {
                removeLocalPlans(diffResult.needDeletePlanList)
            }
        }
        // Both save failures collapse into one Fail, and the Update and Idle emits below still
        // follow it. The sync ends Idle: Loading would leave the list's loading dialog up for good.
        if (isNewPlanHasError || isUpdatePlanListHasError) emit(TripState.Fail(error = SyncError.SYNC_ERROR))
        // The local details are read again here, so the final Update carries what the saves and
        // deletes above left behind, paired with the remote list.
        emit(TripState.Update(PlanWithDetail(remoteList, localDbRepository.deleteAll())))
        emit(TripState.Idle)
    }

    private suspend fun FlowCollector<TripState>.handleWhenFirstOpen(context: Context, planId: String) {
        // Idle goes out before the fetch. On this path no cached Update precedes it, because an
        // empty detail list made hasContent decide only on the plan ids.
        emit(TripState.Idle)
        val remotePlanList = fetchPlanDetails(context, planId) ?: run {
            emit(TripState.Fail(error = SyncError.SYNC_ERROR))
            return
        }
        // Only the outcome of the single bulk save decides the emit. Success pairs the remote list
        // with the details that saveTripDetails returned.
        when (val response = fetchRemotePlans(context, remotePlanList)) {
            is Result.Fail -> emit(TripState.Fail(error = SyncError.SYNC_ERROR_RESPONSE_FAIL))
            is Result.Success -> emit(TripState.Update(response.value))
        }
    }

    /**
     * Both lists are read on every call. The detail list comes from deleteAll, exactly as
     * syncMyTrip's branch test consumes it.
     */
    private suspend fun loadPlanIds(): PlanWithDetail {
        val planIds = localDbRepository.getAll()
        val planDetails = localDbRepository.deleteAll()
        return PlanWithDetail(
            list = planIds,
            detailList = planDetails
        )
    }

    private suspend fun fetchPlanDetails(context: Context, planIds: String): List<PlanListItem>? {
        val savedFiles = remoteRepository.removeFile(context, planIds)
        return when (savedFiles) {
            is Result.Fail -> null
            is Result.Success -> (savedFiles.value as NonEmptyPlanListResult).attachKey(planIds) ?: emptyList()
        }
    }

    private suspend fun fetchRemotePlans(context: Context, remotePlanList: List<PlanListItem>): Result<PlanWithDetail> {
        val savedFiles = fetchAndSaveMyTripUseCase.saveTripDetails(context, remotePlanList)
        return when (savedFiles) {
            is Result.Fail -> savedFiles
            is Result.Success -> Result.success(PlanWithDetail(remotePlanList, savedFiles.value))
        }
    }

    private suspend fun removeLocalPlans(needDeletePlanList: List<PlanInfo>) {
        // Entries with a null planId are skipped. Each remaining key is deleted one by one with
        // deleteByName.
        val keys = needDeletePlanList.mapNotNull { it.planId }
        keys.forEach { key -> localDbRepository.deleteByName(key) }
    }

    /**
     * The three finders each get the same two lists independently. Their results are not
     * cross-checked, so one plan could appear in more than one list.
     */
    private fun buildPlanChanges(remotePlanList: List<PlanListItem>, localPlanList: List<PlanInfo>): DiffResult {
        val newPlan = newPlanIdFinder.find(remotePlanList, localPlanList)
        val needUpdatePlan = updatePlanIdFinder.find(remotePlanList, localPlanList)
        val needDeletePlan = findDeletePlanId.find(remotePlanList, localPlanList)
        return DiffResult(
            newPlanList = newPlan, 
            needUpdatePlanList = needUpdatePlan,
            needDeletePlanList = needDeletePlan,
        )
    }
}
