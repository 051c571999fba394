package com.tortafen.feature.group.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.account.billing.RawDataResponse
import app.group.model.LocationReport
import app.group2.UpdateLocationUseCase
import app.places.remote.TravelGroupRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sync.SuspendDataStore

/**
 * Group location upload worker: the location it is given is reported through the use case and the group
 * repository to the server; a refused report fails the work, and input without coordinates fails before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateGroupLocationWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<LocationReport>()

    /** The group server's side: takes a location report and answers with the given reply code. */
    private fun server(code: Int) = Proxy.newProxyInstance(
        SuspendDataStore::class.java.classLoader, arrayOf(SuspendDataStore::class.java)
    ) { _, method, args ->
        check(method.name == "saveFavorite")
        sent += args[1] as LocationReport
        RawDataResponse("""{"output_code":$code,"output_msg":""}""")
    } as SuspendDataStore

    private fun run(input: Data, code: Int): ListenableWorker.Result = runBlocking {
        val repository = TravelGroupRepository(server(code))
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                UpdateGroupLocationWorker(appContext, workerParameters, UpdateLocationUseCase(repository, Dispatchers.IO))
        }
        TestListenableWorkerBuilder.from(context, UpdateGroupLocationWorker::class.java)
            .setWorkerFactory(factory).setInputData(input).build().doWork()
    }

    private val at = Data.Builder().putInt("timeStamp", 1700000000).putDouble("lat", 25.0330).putDouble("lon", 121.5654).build()

    @Test
    fun locationIsReported() {
        assertEquals(ListenableWorker.Result.success(), run(at, 1))
        val body = sent.single().jsonResult
        assertTrue(body, body.contains("25.033") && body.contains("121.5654") && body.contains("1700000000"))
    }

    @Test
    fun refusedOrIncompleteReportFails() {
        assertEquals(ListenableWorker.Result.failure(), run(at, -1))
        assertEquals(1, sent.size)
        val noLon = Data.Builder().putDouble("lat", 25.0330).build()
        assertEquals(ListenableWorker.Result.failure(), run(noLon, 1))
        assertEquals(1, sent.size)
    }
}
