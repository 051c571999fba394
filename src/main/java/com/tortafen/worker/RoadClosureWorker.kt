/*
 * Fetches road-closure data in the background and applies it to the route planning engine, keeping
 * a file copy for the next start. enqueueWork first pushes any cached closure into the engine if
 * one is already running. It then schedules one network-bound run of doWork and returns LiveData
 * for watching it. doWork downloads, parses and applies the closure, writes the cache only after
 * the engine accepts it, and deletes the cache when nothing parses. The companion also offers a
 * guarded decoder for the alert close icon.
 */
package com.tortafen.worker

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.auth.WebApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.model.tmc.Base64ProtoBuffer
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.MapStorageManager
import roadclosure.roadClosureOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoadClosureWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val appContext = context

    companion object {

        /**
         * Returns null without scheduling anything when data is disabled; otherwise the returned
         * LiveData tracks this one request by its id.
         */
        fun enqueueWork(application: Application, dataEnabled: Boolean, demoCase: Int = 1): LiveData<WorkInfo?>? {
            if (!dataEnabled) return null

            // Runs before the request is built, so a cached closure is applied at once, before the
            // network fetch completes.
            restoreClosureFromCache(application)

            val connectedConstraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val requestBuilder = OneTimeWorkRequest.Builder(RoadClosureWorker::class.java)
            // Linear backoff makes each retry wait 10 seconds longer than the previous one: 10 s,
            // then 20 s.
            val worker: WorkRequest = requestBuilder
                .setInputData(workDataOf("demoCase" to demoCase))
                .setConstraints(connectedConstraint)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()

            val workManager = WorkManager.getInstance(application)
            workManager.enqueue(worker)
            return workManager.getWorkInfoByIdLiveData(worker.id)
        }

        private fun restoreClosureFromCache(application: Application) {
            val cached = readCachedClosure(application) ?: return
            if (cached.isBlank()) return
            val trimmed = cached.trim()
            // Text starting with a bracket or brace is skipped, so only content not shaped like
            // JSON is handed to Base64ProtoBuffer.
            if (trimmed.startsWith("[") || trimmed.startsWith("{")) return
            // 只有當 Engine 已經可用才恢復
            val engine = (application.applicationContext as? NaviKingApp)?.engineService?.engine ?: return
            // Any exception from wrapping or applying the cached closure is swallowed, so
            // enqueueing still goes ahead.
            runCatching { engine.routePlanEngine.setRoadClosure(Base64ProtoBuffer(trimmed)) }
        }

        /**
         * Returns null when no file is given, the file is absent or reading throws; an empty file
         * yields an empty string, which the caller rejects as blank.
         */
        private fun readCachedClosure(application: Application): String? {
            return try {
                val file = MapStorageManager.RoadClosedPaths.getRoadClosedFile(application)
                if (file == null || !file.exists()) return null
                file.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Returns null on any caught failure; out-of-memory errors are only printed, while
         * null-pointer and other exceptions are also sent to Crashlytics.
         */
        fun decodeAlertCloseIcon(application: Application, options: BitmapFactory.Options = BitmapFactory.Options()): Bitmap? {
            return try {
                BitmapFactory.decodeResource(application.resources, R.drawable.icon_alert_close, options)
            } catch (e: NullPointerException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }

        }
    }

    private fun deleteCacheFile(context: Context) {
        val roadClosedFile = MapStorageManager.RoadClosedPaths.getRoadClosedFile(context)

        if (roadClosedFile?.exists() == true) {
            try {
                roadClosedFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun saveClosureFile(data: Base64ProtoBuffer) {
        MapStorageManager.RoadClosedPaths.writeRoadClosed(applicationContext, data.value)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // runAttemptCount starts at 0, so the first run and one retry are allowed and the third
        // attempt fails at once.
        if (runAttemptCount >= 2) {
            return@withContext Result.failure()
        }

        // Values outside 1..3 are clamped: 0 becomes 1 and 5 becomes 3.
        val demoCase = inputData.getInt("demoCase", 1).coerceIn(1, 3)
        val apiResult = WebApi.NaviEventApi.getNaviEvent(appContext, demoCase)!!
        val closureData = roadClosureOf(apiResult)

        // An unparseable response removes the cache, so a later enqueueWork has nothing stale to
        // restore.
        if (closureData == null) {
            deleteCacheFile(applicationContext)
            return@withContext Result.failure()
        }

        // The engine may not be up yet; retrying lets the backoff wait for it, within the attempt
        // limit above.
        val engine = (applicationContext.applicationContext as? NaviKingApp)?.engineService?.engine
            ?: return@withContext Result.retry()

        val setResult = runCatching {
            engine.routePlanEngine.setRoadClosure(closureData)
        }

        // A rejected closure is not saved, so this worker writes only data the engine has
        // accepted.
        if (setResult.isFailure) {
            return@withContext Result.failure()
        }

        saveClosureFile(closureData)

        Result.success()
    }
}
