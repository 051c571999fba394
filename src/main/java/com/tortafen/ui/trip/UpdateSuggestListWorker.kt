/*
 * Runs a background job that prepares trip suggestions through SuggestionLoader2, asks WorkManager
 * to retry on failure and gives up after a fixed number of attempts.
 */
package com.tortafen.ui.trip

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.trip.planner.SuggestionLoader2

class UpdateSuggestListWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val useCase: SuggestionLoader2,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        return withContext(Dispatchers.IO) {
            // runAttemptCount starts at 0, so with MAX_ATTEMPTS 3, runs 0 to 2 call the loader and
            // run 3 fails at once.
            if (runAttemptCount >= MAX_ATTEMPTS) return@withContext ListenableWorker.Result.failure()

            when (useCase.prepareSuggestions(applicationContext)) {
                is identity.Result.Fail -> ListenableWorker.Result.retry()
                is identity.Result.Success -> ListenableWorker.Result.success()
            }
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
    }
}
