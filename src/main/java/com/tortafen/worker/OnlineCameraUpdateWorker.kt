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
import g6.l_2
import g6.s_2
import g6.t_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import wl.b0_2
import wl.e0_2
import wl.z_2

class OnlineCameraUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {
    private val dispatcher = Dispatchers.IO

    private suspend fun downloadFile(
        coroutineDispatcher: CoroutineDispatcher,
        url: String,
        file: File
    ): e0_2? = withContext(coroutineDispatcher) {
        val req = b0_2.a_2()
            .u(url)
            .b()
        val response = FirebasePerfOkHttpClient.execute(z_2().b(req))
        if (response.y()) {
            response.a()?.also {
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.write(it.a())
                fileOutputStream.close()
            }
        } else {
            throw IOException("Failed to download file:$response")
        }
    }

    override suspend fun doWork(): Result = withContext(dispatcher) {
        val plugInCameraPath = inputData.getString("plugInCameraPath") ?: return@withContext Result.failure()
        val url = inputData.getString("url") ?: return@withContext Result.failure()
        val cachePath = inputData.getString("cachePath") ?: return@withContext Result.failure()

        val cacheFile = File(cachePath)
        try {
            downloadFile(dispatcher, url, cacheFile)
        } catch (e: IOException) {
            return@withContext Result.b()
        }
        if (cacheFile.exists()) {
            var cameraVersion = 0L
            val loaded = File(plugInCameraPath).let { file ->
                if (file.exists()) {
                    file.delete()
                }
                if (!FileUtils.renameFile(cacheFile, file)) {
                    return@withContext Result.b()
                }
                file.takeIf { it.exists() }?.absolutePath
            }?.let { fPath ->
                cameraVersion = NaviBridge.PlugInCamera.getPlugInCameraVersion(fPath)
                NaviBridge.PlugInCamera.loadPlugInCamera(fPath)
            } ?: false

            if (loaded) {
                Result.d(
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

        fun getCameraVersion(context: Context): Long {
            val sCamera = getCameraFile(context)
            return if (sCamera.exists()) {
                NaviBridge.PlugInCamera.getPlugInCameraVersion(sCamera.absolutePath)
            } else {
                0
            }
        }

        private fun getCameraFile(context: Context) = MapStorageManager.getPlugInCameraFile(context)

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
        ): LiveData<s_2> {

            val cacheFile = MapStorageManager.getCameraCacheFile(application)
            val cameraFile = getCameraFile(application)
            val cameraPath = cameraFile.absolutePath
            val data = Data.Builder()
                .putString("cachePath", cacheFile?.absolutePath)
                .putString("plugInCameraPath", cameraPath)
                .putString("url", update.url)
                .putLong("version", update.version)
                .build()

            val workBuilder = l_2.a_2(
                OnlineCameraUpdateWorker::class.java
            )
                .l(data)

            val work = workBuilder.a()

            val workManager = t_2.e(application)
            workManager.a(work)
            return workManager.f(work.a())
        }

        /**
         * Do a daily camera update and only show notification
         */
        fun startDailyUpdate(app: NaviKingApp) {
            CoroutineScope(Dispatchers.Default).launch {
                val update = ClientUpdateWorker.getCameraDailyUpdate() ?: withContext(Dispatchers.IO) {
                    WebApi.fetchClientUpdate(app, 4, false)?.cameraDailyUpdate
                } ?: return@launch

                val workerLiveData = enqueueUpdate(app, update)
                workerLiveData.j(
                    Observer {
                        val version = it.a()
                            .getLong("cameraVersion", 0L)
                        if (version != 0L) {
                            showUpdateNotification(app, version)
                        }
                    }
                )
            }
        }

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
