/*
 * Uploads saved ESG trip files to the server in the background. enqueueUpload queues a unique job
 * that needs a network connection, but only when the caller reports connectivity. doWork lists the
 * pending file paths. processFile reads each file, parses it with Gson into TripArriveData, and
 * sends it through WebApi.NaviLogApi. A file is deleted only after its upload reports success, so
 * the rest stay on disk for a later run.
 */
package com.tortafen.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.address.DataListRequest
import app.auth.WebApi
import app.trip3.TripArriveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tortafen.utility.MapStorageManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 用來將 ESG 資料丟給 Server
 */
class EsgUploadWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {

        /**
         * 排入背景工作
         */
        fun enqueueUpload(context: Context, isConnected: Boolean): LiveData<WorkInfo?>?{
            // When offline, nothing is enqueued and the caller gets null instead of LiveData.
            if(!isConnected) return null

            val constraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            // With linear backoff, retries wait 10 s, 20 s, 30 s and so on.
            val workerRequest = OneTimeWorkRequestBuilder<EsgUploadWorker>()
                .setConstraints(constraint)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10,
                    TimeUnit.SECONDS
                )
                .build()

            val workManager = WorkManager.getInstance(context)
            // Unique work: each call is appended after any running upload, so runs never overlap.
            workManager.enqueueUniqueWork("EsgUploadWorker", ExistingWorkPolicy.APPEND_OR_REPLACE, workerRequest)

            return workManager.getWorkInfoByIdLiveData(workerRequest.id)
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO){
            val files = getPendingFiles(context)
            files.forEach { file ->
                processFile(context, file)
            }
            // The job succeeds whatever each file's outcome. Files that failed are left for the
            // next enqueued run.
            Result.success()
        }
    }

    /**
     * 取得待上傳的 ESG 檔案列表
     */
    private fun getPendingFiles(context: Context): List<String>{
        val result = MapStorageManager.EsgPaths.listEsgFiles(context)
        // A null listing becomes an empty list, so the job then succeeds without uploading
        // anything.
        return result ?: listOf()
    }


    /**
     * 上傳至 Server
     */
    private suspend fun uploadPayload(
        context: Context,
        payload: TripArriveData,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Boolean {
        // Runs on the given dispatcher, IO by default, and returns the API's Boolean result.
        return withContext(ioDispatcher) {
            WebApi.NaviLogApi.uploadNaviLog(context, DataListRequest(payload))
        }
    }

    /**
     * 讀取目標檔案，並上傳至 Server
     */
    private suspend fun processFile(context: Context, filePath: String) {


        val esg = File(filePath)
        // A path whose file is gone, for example already deleted, is skipped.
        if (!esg.exists()) return;
        val json = esg.readText(Charsets.UTF_8)

        try {
            val gson = Gson()
            val payload = gson.fromJson(json, TripArriveData::class.java)
            // Gson returns null for empty content, so such a file is neither uploaded nor deleted.
            if (payload != null && uploadPayload(context, payload)) {
                esg.delete()
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }

}
