/*
 * Downloads a plug-in camera file in a WorkManager job. The file is saved to a cache path, moved
 * onto the plug-in camera path and loaded through NaviBridge. On success the job puts the version
 * into its output data. The companion enqueues this work and passes the paths and URL as input
 * data under the same keys that doWork reads. startDailyUpdate uses a cached update or fetches
 * one, enqueues it and watches the resulting WorkInfo on the main thread. It posts notification
 * 100 when a nonzero "cameraVersion" appears and stops watching once the work has finished.
 */
package com.tortafen.worker

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.auth.WebApi
import app.navi2.NaviBridge
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.tortafen.NaviKingApp
import com.tortafen.model.UpdateResult
import com.tortafen.utility.FileUtils
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.NotificationHelper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.OkHttpClient

class OnlineCameraUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {
    private val dispatcher = Dispatchers.IO

    /**
     * Runs a blocking OkHttp call on the given dispatcher and writes the whole body to the file in
     * one write. A non-success status closes the response and throws IOException, which doWork
     * turns into a retry. A null body leaves the file untouched.
     */
    private suspend fun downloadFile(
        coroutineDispatcher: CoroutineDispatcher,
        url: String,
        file: File
    ): ResponseBody? = withContext(coroutineDispatcher) {
        val req = Request.Builder()
            .url(url)
            .build()
        // The call is wrapped by FirebasePerfOkHttpClient so Firebase Performance records it, and
        // each download builds a new OkHttpClient.
        val response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(req))
        if (response.isSuccessful) {
            response.body()?.also {
                // The whole body is read into memory by bytes(), and FileOutputStream replaces any
                // earlier cache file contents.
                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(it.bytes())
                }
            }
        } else {
            response.close()
            throw IOException("Failed to download file:$response")
        }
    }

    override suspend fun doWork(): Result = withContext(dispatcher) {
        // A missing input key ends the work as failure rather than retry, because retrying cannot
        // supply the key.
        val plugInCameraPath = inputData.getString("plugInCameraPath") ?: return@withContext Result.failure()
        val url = inputData.getString("url") ?: return@withContext Result.failure()
        val cachePath = inputData.getString("cachePath") ?: return@withContext Result.failure()

        val cacheFile = File(cachePath)
        try {
            // Only IOException leads to a retry, and any other exception thrown here propagates
            // out of doWork.
            downloadFile(dispatcher, url, cacheFile)
        } catch (e: IOException) {
            return@withContext Result.retry()
        }
        if (cacheFile.exists()) {
            var cameraVersion = 0L
            // The chain yields true only when the rename succeeds, the target exists and
            // loadPlugInCamera returns true. Every other path gives false through the elvis
            // operator. A failed rename retries, even though the old plug-in file has already been
            // deleted.
            val loaded = File(plugInCameraPath).let { file ->
                if (file.exists()) {
                    file.delete()
                }
                if (!FileUtils.renameFile(cacheFile, file)) {
                    return@withContext Result.retry()
                }
                file.takeIf { it.exists() }?.absolutePath
            }?.let { fPath ->
                cameraVersion = NaviBridge.PlugInCamera.getPlugInCameraVersion(fPath).toLong()
                NaviBridge.PlugInCamera.loadPlugInCamera(fPath)
            } ?: false

            // The worker's output data carries "cameraVersion", which startDailyUpdate reads and
            // where 0 means nothing to announce.
            if (loaded) {
                Result.success(
                    Data.Builder().putLong(
                        "cameraVersion",
                        cameraVersion
                    ).build()
                )
            } else {
                Result.failure()
            }
        } else {
            Result.failure()
        }
    }

    companion object {

        /**
         * Returns 0 when no plug-in camera file exists, otherwise the version NaviBridge reports
         * for its path.
         */
        fun getCameraVersion(context: Context): Long {
            val sCamera = getCameraFile(context)
            return if (sCamera.exists()) {
                NaviBridge.PlugInCamera.getPlugInCameraVersion(sCamera.absolutePath).toLong()
            } else {
                0
            }
        }

        private fun getCameraFile(context: Context) = MapStorageManager.CameraPaths.getPlugInCameraFile(context)

        fun hasCameraFile(application: Application) = getCameraFile(application).exists()

        fun deleteCameraFile(application: Application) {
            val file = getCameraFile(application)
            if (file.exists()) {
                NaviBridge.PlugInCamera.loadPlugInCamera(file.absolutePath)
            }
        }

        fun enqueueUpdate(
            application: Application,
            update: UpdateResult.CameraDailyUpdate
        ): LiveData<WorkInfo?> {

            // The cache file may be null, in which case "cachePath" holds null and doWork fails at
            // its first check.
            val cacheFile = MapStorageManager.CameraPaths.getCameraCacheFile(application)
            val cameraFile = getCameraFile(application)
            val cameraPath = cameraFile.absolutePath
            val data = Data.Builder()
                .putString("cachePath", cacheFile?.absolutePath)
                .putString("plugInCameraPath", cameraPath)
                .putString("url", update.url)
                .putLong("version", update.version)
                .build()

            val workBuilder = OneTimeWorkRequest.Builder(
                OnlineCameraUpdateWorker::class.java
            )
                .setInputData(data)

            val work = workBuilder.build()

            val workManager = WorkManager.getInstance(application)
            workManager.enqueue(work)
            // The returned LiveData follows this request's id, so callers see its state changes
            // and output data.
            return workManager.getWorkInfoByIdLiveData(work.id)
        }

        /**
         * Do a daily camera update and only show notification
         */
        fun startDailyUpdate(app: NaviKingApp) {
            // The coroutine runs in a new scope that no lifecycle owns, so it is fire-and-forget.
            CoroutineScope(Dispatchers.Default).launch {
                // The cached ClientUpdateWorker.cameraDailyUpdate is reused when it is non-null,
                // and otherwise the update is fetched on IO. If both are null, nothing is
                // enqueued.
                val update = ClientUpdateWorker.cameraDailyUpdate ?: withContext(Dispatchers.IO) {
                    WebApi.fetchClientUpdate(app, 4, false)?.cameraDailyUpdate
                } ?: return@launch

                val workerLiveData = enqueueUpdate(app, update)
                // LiveData is observed on the main thread only.
                withContext(Dispatchers.Main) {
                workerLiveData.observeForever(
                    object : Observer<WorkInfo?> {
                        override fun onChanged(info: WorkInfo?) {
                            // A null info or a missing key gives 0, so a RUNNING state with empty
                            // output posts nothing.
                            val version = info?.outputData
                                ?.getLong("cameraVersion", 0L) ?: 0L
                            if (version != 0L) {
                                showUpdateNotification(app, version)
                            }
                            // The observer removes itself once the state is SUCCEEDED, FAILED or
                            // CANCELLED. observeForever has no lifecycle that would remove it
                            // otherwise.
                            if (info?.state?.isFinished == true) {
                                workerLiveData.removeObserver(this)
                            }
                        }
                    }
                )
                }
            }
        }

        /**
         * The fixed id 100 makes a later notification replace an earlier one, and
         * cancelNotification clears the same id.
         */
        private fun showUpdateNotification(context: Context, version: Long) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                100,
                NotificationHelper.buildSpeedTestNotification(context, version.toString()).build()
            )
        }

        fun cancelNotification(context: Context) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(100)
        }
    }
}
