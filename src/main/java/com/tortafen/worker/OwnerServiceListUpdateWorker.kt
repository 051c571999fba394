/*
 * Fetches the app service list in a WorkManager job and stores its owner part through AppSettings.
 * The companion enqueues the job and returns LiveData for its WorkInfo.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.auth.WebApi
import com.tortafen.utility.AppSettings
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.UnknownHostException

class OwnerServiceListUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private suspend fun fetchServicesInternal() =
        withContext(Dispatchers.IO) {
            // An UnknownHostException becomes null, while other exceptions propagate out of the
            // worker.
            try {
                WebApi.AppServiceListApi.getAppServiceList(applicationContext)
            } catch (ex: UnknownHostException) {
                null
            }
        }

    /**
     * A null response or a null owner gives failure, not retry, so an unreachable host is not
     * retried automatically.
     */
    override suspend fun doWork() = withContext(Dispatchers.Default) {
        fetchServicesInternal()?.owner ?.let {
            AppSettings.OwnerServices.setOwnerServiceList(applicationContext, it)
            Result.success()
        } ?: Result.failure()
    }

    companion object {

        /**
         * The request carries no input data, and the result is typed LiveData<*>.
         */
        fun enqueueServiceListUpdate(application: Application): LiveData<*> {
            val workBuilder = OneTimeWorkRequest.Builder(
                OwnerServiceListUpdateWorker::class.java
            )

            val work = workBuilder.build()
            val workManager = WorkManager.getInstance(application)
            workManager.enqueue(work)
            return workManager.getWorkInfoByIdLiveData(work.id)
        }
    }
}
