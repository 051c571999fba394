/*
 * Runs a background trip sync on the IO dispatcher. It gives up after three attempts and needs a
 * member account. It then clears the local trip history and collects every state the syncer emits.
 * If any of those states is a failure, it asks WorkManager to retry.
 */
package com.tortafen.ui.trip

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.context.ContextDataProvider
import app.trip.TripHistoryDao
import app.trip.planner.MyTripSyncer
import app.trip.planner.TripState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext

class SyncMyTripWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val memberRepository: ContextDataProvider,
    private val tripLocalRepository: TripHistoryDao,
    private val useCase: MyTripSyncer,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        //to avoid worker run forever, we should limit the max execution
        if (runAttemptCount >= 3) return@withContext Result.failure()

        val memberAccount = memberRepository.getTitle(applicationContext)
        if (memberAccount == null) {
            return@withContext Result.failure() // No member account, skip sync
        }

        val localTripIds = tripLocalRepository.deleteAll()
        // toList suspends until the flow completes, so the check below sees every emitted state,
        // not only the last one.
        val states = useCase.syncMyTrip(applicationContext, memberAccount).toList()
        return@withContext if (states.any { it is TripState.Fail }) Result.retry() else Result.success()
    }

    companion object
}
