package com.tortafen.worker

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tortafen.WebApiRule
import com.tortafen.utility.MapStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * BG-06: the trip's ESG files are uploaded once the network is up, and each accepted file is
 * removed; a file that is not a trip record stays.
 */
@RunWith(RobolectricTestRunner::class)
class EsgUploadWorkerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @Test
    fun tripFilesAreUploadedAndRemoved() {
        val dir = MapStorageManager.EsgPaths.getEsgDir(app)
        val trip = File(dir, "1").apply { writeText("""{"id":"trip-1","start_lat":25.03,"start_lon":121.56}""") }
        val broken = File(dir, "2").apply { writeText("not a trip {") }

        EsgUploadWorker.enqueueUpload(app, true)
        val work = WorkManager.getInstance(app).getWorkInfosByTag(EsgUploadWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertFalse(trip.exists())
        assertTrue(broken.exists())
    }

    @Test
    fun anEmptyFileDoesNotStopTheUpload() {
        val dir = MapStorageManager.EsgPaths.getEsgDir(app)
        val empty = File(dir, "1").apply { writeText("") }
        val trip = File(dir, "2").apply { writeText("""{"id":"trip-2","start_lat":25.03,"start_lon":121.56}""") }

        EsgUploadWorker.enqueueUpload(app, true)
        val work = WorkManager.getInstance(app).getWorkInfosByTag(EsgUploadWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertFalse(trip.exists())
        assertTrue(empty.exists())
    }
}
