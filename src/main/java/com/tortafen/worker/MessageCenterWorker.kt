/*
 * Fetches the latest month news entry in the background and hands its fields to observers as the
 * worker's output data. doWork fails early when tracking is enabled, when the response is null or
 * unsuccessful, or when it has no items. Otherwise it compares the first item's id with the stored
 * report count, sets the session flag when they differ, and returns banner, id, messageType and
 * url. The companion keeps the id of the last enqueued request, so getWorkInfo yields a LiveData
 * only after enqueue has run in this process.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import androidx.work.ListenableWorker
import app.auth.WebApi
import com.tortafen.utility.AppPreferenceHelper
import com.tortafen.utility.MapVersion
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageCenterWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {


    override suspend fun doWork(): ListenableWorker.Result {
        return withContext(Dispatchers.IO) {
            // A failure here means observers get no output data, so no news is shown while
            // tracking is enabled.
            if (MapVersion.isTrackingEnabled()) {
                return@withContext ListenableWorker.Result.failure()
            }
            val response = WebApi.NewsApi.getNaviKingMonthNews(applicationContext)

            if (response == null) {
                return@withContext ListenableWorker.Result.failure()
            } else if (!response.isSuccess) {
                return@withContext ListenableWorker.Result.failure()
            }

            // Only the first item is used; a null or empty list ends the job as a failure.
            val messageCenterMonthNews = response.items?.firstOrNull() ?: return@withContext ListenableWorker.Result.failure()

            val serverReportCount = messageCenterMonthNews.id

            // For example, a stored count of 4 and a server id of 5 set the flag to true, and
            // equal values set it to false.
            val preferenceCount = AppPreferenceHelper.getReportCount(applicationContext)

            // Flag unseen news when the stored id differs from the server's
            AppPreferenceHelper.setSessionFlag(preferenceCount != serverReportCount)

            // These keys are what an observer of getWorkInfo reads from the succeeded WorkInfo's
            // output data.
            val data = Data.Builder()
                .putString("banner", messageCenterMonthNews.banner)
                .putInt("id", serverReportCount)
                .putInt("messageType", messageCenterMonthNews.messageType)
                .putString("url", messageCenterMonthNews.url)
                .build()

            return@withContext ListenableWorker.Result.success(data)
        }
    }

    companion object {
        /**
         * Held only in memory, so it is null after a process restart until enqueue runs again.
         */
        private var workId : UUID? = null

        /**
         * Returns null when nothing has been enqueued yet; otherwise the LiveData follows that
         * single request by id.
         */
        fun getWorkInfo(context: Context) : LiveData<*>? {
            return workId?.let {  WorkManager.getInstance(context).getWorkInfoByIdLiveData(it) }
        }

        fun enqueue(application: Application){

            val constraints = androidx.work.Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequest.Builder(MessageCenterWorker::class.java)
                .setConstraints(constraints)
                .build()

            //The ID can be used to keep track of the worker later
            workId = work.id

            // REPLACE cancels any pending or running job with this name, so the stored workId
            // always matches the request now queued.
            WorkManager.getInstance(application).enqueueUniqueWork("MessageCenterWorker",ExistingWorkPolicy.REPLACE,work)

        }
    }
}
