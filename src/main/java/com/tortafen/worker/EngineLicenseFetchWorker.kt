/*
 * Keeps the engine license usable through WorkManager. refreshLicense reads the stored status from
 * EngineLicenseRepo and enqueues one unique one-time job when the license is missing, expired,
 * near expiry, or fails verification. The worker checks the status again, fetches and saves a
 * license through initLambda when one is needed, then verifies it. It maps the resulting
 * AuthorizationState to success, retry (after clearing the license) or failure. Attempts are
 * capped by comparing runAttemptCount against MAX_RETRIES.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.auth.WebApi
import com.tortafen.engine.auth.EngineLicenseRepo
import com.tortafen.model.auth.AuthorizationState
import com.tortafen.utility.AppUtils
import com.tortafen.model.webdata.response.EngineLicenseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EngineLicenseFetchWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Handed to fetchThenSave as the fetcher: it takes a String argument and returns the server
     * response, or null.
     */
    private val initLambda: suspend (String) -> EngineLicenseResponse? = { it: String ->
        withContext(Dispatchers.IO) { WebApi.EngineLicenseApi.getEngineLicense(applicationContext, it) }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // runAttemptCount starts at 0, so with MAX_RETRIES 2 runs 0 and 1 do work and a third run
        // fails at once.
        if (runAttemptCount >= MAX_RETRIES) return@withContext Result.failure()

        // Every branch below either returns early or assigns state from verify, so NONE reaches
        // the final mapping only when verify returns it.
        var state: AuthorizationState = AuthorizationState.NONE

        when (EngineLicenseRepo.getStatus(applicationContext)) {
            EngineLicenseRepo.LicenseStatus.NO_LICENSE,
            EngineLicenseRepo.LicenseStatus.LICENSE_EXPIRED -> {
                // Offline is treated as temporary: retry lets WorkManager run the job again, and
                // each rerun still counts toward MAX_RETRIES.
                if (!isConnected()) return@withContext Result.retry()

                // A failed fetch ends the job with failure and no retry.
                if (!EngineLicenseRepo.fetchThenSave(applicationContext, initLambda))
                    return@withContext Result.failure()

                state = EngineLicenseRepo.verify(applicationContext)
            }

            EngineLicenseRepo.LicenseStatus.LICENSE_WILL_EXPIRE -> {
                // verify once, but also try to refresh from server if connected
                state = EngineLicenseRepo.verify(applicationContext)
                // If offline or the fetch fails, the state from the first verify is kept.
                if (isConnected() && EngineLicenseRepo.fetchThenSave(applicationContext, initLambda)) {
                    state = EngineLicenseRepo.verify(applicationContext)
                }
            }

            EngineLicenseRepo.LicenseStatus.LICENSE_PASS -> {
                // license is still valid; just verify it
                state = EngineLicenseRepo.verify(applicationContext)
            }
        }

        when (state) {
            AuthorizationState.AUTHORIZED ->
            { Result.success() }
            // The stored license is cleared before asking for another attempt, still bounded by
            // MAX_RETRIES.
            AuthorizationState.EXPIRED, AuthorizationState.FAILED ->
            { EngineLicenseRepo.clearLicense(applicationContext); Result.retry() }
            AuthorizationState.NONE ->{ Result.failure() }
        }
    }

    /**
     * 檢查是否已有網路連線
     */
    private fun isConnected(): Boolean {
        return AppUtils.hasNetworkConnection(applicationContext)
    }

    companion object {

        private const val MAX_RETRIES = 2


        /**
         * 進入點：依授權狀態決定是否排入抓取工作
         */
        fun refreshLicense(app: Application){
            when(EngineLicenseRepo.getStatus(app)){
                EngineLicenseRepo.LicenseStatus.NO_LICENSE,
                EngineLicenseRepo.LicenseStatus.LICENSE_EXPIRED -> {
                    enqueueFetchWork(app)
                }

                EngineLicenseRepo.LicenseStatus.LICENSE_PASS -> {
                    // A passing status only enqueues the worker when verification does not return
                    // AUTHORIZED.
                    if (!isAuthorized(app)) {
                        enqueueFetchWork(app)
                    }
                }

                // Near expiry, a fetch is enqueued whatever verification returns.
                EngineLicenseRepo.LicenseStatus.LICENSE_WILL_EXPIRE -> {
                    isAuthorized(app)
                    enqueueFetchWork(app)
                }
            }
        }

        /* 驗證授權狀態 */
        private fun isAuthorized(app: Application):Boolean{
            // Only AUTHORIZED counts as authorized.
            return when(EngineLicenseRepo.verify(app)){
                AuthorizationState.NONE -> false
                AuthorizationState.FAILED -> false
                AuthorizationState.EXPIRED -> false
                AuthorizationState.AUTHORIZED -> true
            }
        }

        /**
         * 排入背景工作
         */
        private fun enqueueFetchWork(app: Application): LiveData<WorkInfo?>{
            // If the expedited quota is used up, the request runs as ordinary work. No network
            // constraint is set because doWork checks connectivity itself.
            val uploadWorkRequest = OneTimeWorkRequest.Builder(EngineLicenseFetchWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // With KEEP, an unfinished job under this name stays and this new request is dropped.
            WorkManager.getInstance(app).enqueueUniqueWork(
                "FetchWorker",
                ExistingWorkPolicy.KEEP,
                uploadWorkRequest
            )

            // The LiveData follows this request's id, which matches queued work only if KEEP did
            // not drop it.
            return WorkManager.getInstance(app).getWorkInfoByIdLiveData(uploadWorkRequest.id)
        }
    }
}
