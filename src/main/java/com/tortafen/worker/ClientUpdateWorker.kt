/*
 * Checks for client updates in a background WorkManager job and, when a newer map version is
 * found, posts a map-update notification and records that version in AppSettings. enqueueWork
 * schedules the worker with a hasVerify flag. doWork fetches updates from WebApi and takes one of
 * two paths. One compares the category-0 version against the stored one; the other, used when the
 * is_pad_map_download resource is true, locates or fetches a Play asset pack and reads its
 * release_notes.json off the worker's coroutine, through PackStateListener if a download was
 * needed. Both paths share MapVersion flags (demo mode, update requested), and the companion keeps
 * the latest camera daily update.
 */
package com.tortafen.worker

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.tortafen.model.UpdateResult
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AssetPackLoader
import com.tortafen.utility.FileUtils
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MapVersion
import com.tortafen.utility.NotificationHelper
import app.auth.WebApi
import oblanex.AssetPackConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executors

class ClientUpdateWorker(
    private val context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(
        context,
        workerParams
    ) {

    companion object {

        /**
         * Schedules one run with hasVerify in its input data and returns LiveData for that
         * request's id, so the caller can observe its state; hasVerify later decides whether
         * notifications are posted.
         */
        fun enqueueWork(application: Application, hasVerify: Boolean): LiveData<WorkInfo?> {
            val dataBuilder = Data.Builder()
            dataBuilder.putBoolean("hasVerify", hasVerify)

            val request = OneTimeWorkRequest.Builder(ClientUpdateWorker::class.java)
                .setInputData(dataBuilder.build())
                .build()
            val workManager = WorkManager.getInstance(application)
            workManager.enqueue(request)
            return workManager.getWorkInfoByIdLiveData(request.id)
        }
        /**
         * Any failure to load release_notes.json leaves the note null and ends quietly, as does
         * any later exception. A blank note, or one equal to the stored notification, also ends
         * the check.
         */
        private fun parseReleaseNotes(location: AssetPackLocation?, worker: ClientUpdateWorker, hasVerify: Boolean) {
            val releaseNote = location?.let {
                try {
                    AssetPackLoader.loadFirstAssetItem(it, "release_notes.json")
                } catch (_: Exception) {
                    null
                }
            }
            try {
                if (releaseNote != null) {
                    val newNotification = releaseNote.content.trim().toString()
                    if (newNotification.isEmpty()) {
                        return
                    }
                    val currentNotification = AppSettings.getMapUpdateNotification(worker.context) ?: ""
                    if (currentNotification == newNotification) {
                        return
                    }
                    var dir: String? = null
                    try {
                        dir = MapStorageManager.getInstance(worker.context).getMapDir(worker.context)
                    } catch (_: Exception) {}
                    val file = File(dir, "Release Note.txt")
                    var currentReleaseNote: CharSequence? = null
                    try {
                        currentReleaseNote = FileUtils.readFirstLine(file)
                    } catch (_: Exception) {}
                    // With nothing stored yet, a first line of "Release Note.txt" that already
                    // matches the new note is only recorded as notified, without posting a
                    // notification.
                    if (currentNotification.isEmpty() && currentReleaseNote != null && currentReleaseNote.isNotEmpty() && currentReleaseNote.trim().toString() == newNotification) {
                        AppSettings.setMapUpdateNotification(worker.context, newNotification)
                        return
                    }
                    val currentVersion = currentReleaseNote?.let { v ->
                        v.trim().toString()
                    } ?: ""
                    // Compare numerically when possible, otherwise by text
                    val changed = if (currentVersion.isNotEmpty()) {
                        try {
                            newNotification.trim().toString().toLong() > currentVersion.toLong()
                        } catch (_: Exception) {
                            newNotification.trim().toString() != currentVersion
                        }
                    } else {
                        true
                    }
                    // Demo mode and the update request are set even when hasVerify is false; only
                    // the notification depends on it.
                    if (changed) {
                        MapVersion.setDemoMode()
                        MapVersion.setUpdateRequested()
                        if (hasVerify) {
                            try {
                                // The catch covers only a failure to launch the coroutine, in
                                // which case the same notification is posted through a main-looper
                                // Handler.
                                CoroutineScope(Dispatchers.Main).launch {
                                    worker.showUpdateNotification(newNotification)
                                }
                            } catch (_: Exception) {
                                Handler(Looper.getMainLooper()).post { postNotification(worker, newNotification) }
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }

        /**
         * Lives in the companion, so it is shared across worker runs; a run whose result has no
         * camera update keeps the previous value.
         */
        var cameraDailyUpdate: UpdateResult.CameraDailyUpdate? = null

        /**
         * Same steps as showUpdateNotification, but run directly on the caller's thread. Both use
         * id 777, so a newer post replaces an earlier one.
         */
        private fun postNotification(worker: ClientUpdateWorker, newNotification: String) {
            val notification = NotificationHelper.buildMapUpdateNotification(worker.context)
            val manager = worker.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(777, notification)
            AppSettings.setMapUpdateNotification(worker.context, newNotification)
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // While tracking is enabled the run fails before any network request.
        if (MapVersion.isTrackingEnabled()) {
            return@withContext Result.failure()
        }

        val result =
            WebApi.fetchClientUpdate(applicationContext, 4, true)
        // A null fetch result fails the run, and no MapVersion flags or camera data change.
        if (result == null) {
            return@withContext Result.failure()
        }

        val mapUpdates = result.updatesByTypeZero

        // No update list, or no category-0 entry, yields "", which the blank check below skips.
        val latestVersion = mapUpdates?.firstOrNull {
            it.category == 0
        }?.version ?: ""

        val notifiedVersion = AppSettings.getMapUpdateNotification(context)

        val hasVerify = inputData.getBoolean("hasVerify", false)

        val isPad = applicationContext.resources.getBoolean(R.bool.is_pad_map_download)
        if (isPad) {
            // 檢查 asset pack 與下載
            checkPackAndDownload(hasVerify)
        } else {
            // Handle update notification
            if (latestVersion != notifiedVersion && !latestVersion.isBlank()) {
                // Without hasVerify nothing is stored, so a later verified run still notifies.
                // Example: stored "3", latest "4" notifies and stores "4"; the next run sees "4"
                // == "4" and skips.
                if (hasVerify) {
                    MapVersion.setDemoMode()
                    showUpdateNotification(latestVersion)
                }
            }
        }

        // checkPackAndDownload returns before the pack is read, so demo mode set by
        // parseReleaseNotes may not be visible here; that path sets the update request itself.
        if (MapVersion.isDemoMode() || MapVersion.isGuidanceActive()) {
            MapVersion.setUpdateRequested()
        }

        val newCameraDailyUpdate = result.cameraDailyUpdate
        if (newCameraDailyUpdate != null) {
            cameraDailyUpdate = newCameraDailyUpdate
        }

        // Success is returned whether or not the asset pack fetch or release-note read has
        // finished.
        return@withContext Result.success()
    }

    private fun checkPackAndDownload(hasVerify: Boolean) {
        val assetPackManager = AssetPackManagerFactory.getInstance(context)
        val packName = AssetPackConfig.PACK_NAME

        // A pack already on the device is read right away; otherwise a download is requested and
        // the listener is registered only when the request succeeds. A failed request is ignored.
        val location = assetPackManager.getPackLocation(packName)
        if (location != null) {
            readReleaseNotes(location, hasVerify)
            return
        }

        val task = assetPackManager.fetch(listOf(packName))
        task.addOnSuccessListener {
            registerPackListener(assetPackManager, hasVerify)
        }.addOnFailureListener {
        }
    }
    private fun readReleaseNotes(location: AssetPackLocation?, hasVerify: Boolean) {
        // The note is parsed on a new single thread; shutdown after execute lets the queued task
        // finish and then ends the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { parseReleaseNotes(location, this, hasVerify) }
        executor.shutdown()
    }

    private fun registerPackListener(assetPackManager: AssetPackManager, hasVerify: Boolean) {
        // The listener keeps a reference to this worker so it can read the notes once the pack
        // completes.
        val listener = PackStateListener(assetPackManager, this, hasVerify)
        assetPackManager.registerListener(listener)
    }

    /**
     * Runs on the main dispatcher, posts notification id 777, then stores the version so the next
     * comparison treats it as already notified.
     */
    private suspend fun showUpdateNotification(newNotification: String) {
        withContext(Dispatchers.Main) {
            // Get notification instance
            val notification = NotificationHelper
                .buildMapUpdateNotification(context)

            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(777, notification)
            AppSettings.setMapUpdateNotification(context, newNotification)
        }
    }

    class PackStateListener(
        private val manager: AssetPackManager,
        private val worker: ClientUpdateWorker,
        private val hasVerify: Boolean
    ) : AssetPackStateUpdateListener {
        /**
         * Updates for other packs are ignored. The listener unregisters on completed, failed or
         * canceled; other statuses keep it listening. A completed pack with no location is not
         * read.
         */
        override fun onStateUpdate(state: AssetPackState) {
            val targetName = AssetPackConfig.PACK_NAME
            if (targetName != state.name()) {
                return
            }
            when (state.status()) {
                AssetPackStatus.COMPLETED -> {
                    manager.unregisterListener(this)
                    val location = manager.getPackLocation(targetName)
                    if (location != null) {
                        worker.readReleaseNotes(location, hasVerify)
                    }
                }
                AssetPackStatus.FAILED, AssetPackStatus.CANCELED -> {
                    manager.unregisterListener(this)
                }
            }
        }
    }
}
