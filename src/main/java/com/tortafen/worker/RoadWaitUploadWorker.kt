/*
 * Uploads cached road-wait data in the background by passing a folder path to an injected use case
 * and mapping its outcome to a WorkManager result. enqueue schedules one network-bound run under a
 * fixed unique name, and doWork reads the path back from the input data.
 */
package com.tortafen.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.navi.core.LoadResult
import termsurl.FetchTermsUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Because of the third constructor argument, the default worker factory can't create this class,
 * and a factory that supplies the use case must be registered.
 */
class RoadWaitUploadWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val uploadRoadWaitUseCase: FetchTermsUseCase
) : CoroutineWorker(context, workerParams) {

    companion object {
        fun enqueue(context: Context, cacheFolder: File?) {
            if (cacheFolder == null) return
            val connectedConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val inputData = Data.Builder().putString("cacheFolderPath", cacheFolder.absolutePath).build()
            val worker = OneTimeWorkRequest.Builder(RoadWaitUploadWorker::class.java)
                .setConstraints(connectedConstraint)
                .setInputData(inputData)
                .build()
            // REPLACE cancels any pending or running request under the same name, so only the
            // newest folder is uploaded.
            WorkManager.getInstance(context).enqueueUniqueWork("RoadWaitUploadWorker", ExistingWorkPolicy.REPLACE, worker)
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val result = uploadRoadWaitUseCase.requestTerms(inputData.getString("cacheFolderPath"))
        return@withContext when (result) {
            LoadResult.SUCCESS -> Result.success()
            LoadResult.RETRY -> Result.retry()
            LoadResult.FAILURE -> Result.failure()
        }
    }
}
