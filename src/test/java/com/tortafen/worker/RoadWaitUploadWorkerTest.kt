package com.tortafen.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.navi.core.LoadResult
import app.navi.core.ResourceLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import termsurl.FetchTermsUseCase

/**
 * BG-05 rules: the upload's load result decides the work result (a failed post asks WorkManager
 * to retry), and a run without a cache folder fails without loading anything.
 */
@RunWith(RobolectricTestRunner::class)
class RoadWaitUploadWorkerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun run(folder: String?, loader: ResourceLoader): ListenableWorker.Result = runBlocking {
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                RoadWaitUploadWorker(appContext, workerParameters, FetchTermsUseCase(loader))
        }
        TestListenableWorkerBuilder.from(context, RoadWaitUploadWorker::class.java)
            .setWorkerFactory(factory)
            .setInputData(workDataOf("cacheFolderPath" to folder))
            .build()
            .doWork()
    }

    @Test
    fun loadResultDecidesWorkResult() {
        val loaded = mutableListOf<String>()
        val expected = mapOf(
            LoadResult.SUCCESS to ListenableWorker.Result.success(),
            LoadResult.RETRY to ListenableWorker.Result.retry(),
            LoadResult.FAILURE to ListenableWorker.Result.failure()
        )
        for ((load, work) in expected) {
            assertEquals(work, run("/cache/roadwait") { path -> loaded += path; load })
        }
        assertEquals(listOf("/cache/roadwait", "/cache/roadwait", "/cache/roadwait"), loaded)

        assertEquals(ListenableWorker.Result.failure(), run(null) { path -> loaded += path; LoadResult.SUCCESS })
        assertEquals(3, loaded.size)
    }
}
