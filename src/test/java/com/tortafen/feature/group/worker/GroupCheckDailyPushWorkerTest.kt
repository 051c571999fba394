package com.tortafen.feature.group.worker

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.group.model.GroupNameRequest
import app.places.remote.TravelGroupRepository
import app.license.TravelGroupRepository as GroupServer
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * GRP-05: the daily group check, queued as the app's start queues it and built by the app's worker
 * factory, fetches the member's group for the notification; once shown today, it asks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GroupCheckDailyPushWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as NaviKingApp
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory)
                .setExecutor(SynchronousExecutor()).build(),
        )
    }

    private fun runCheck(): WorkInfo {
        GroupCheckDailyPushWorker.enqueueDailyWork(app)
        val work = WorkManager.getInstance(app)
        val id = work.getWorkInfosForUniqueWork("CheckGroupPushWorker").get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val end = System.currentTimeMillis() + 10_000
        while (!work.getWorkInfoById(id).get()!!.state.isFinished && System.currentTimeMillis() < end) Thread.sleep(50)
        return work.getWorkInfoById(id).get()!!
    }

    @Test
    fun memberGroupIsFetchedForTheNotification() {
        runBlocking { TravelGroupRepository(GroupServer()).fetchByFilter(app, GroupNameRequest("Weekend")) }

        val info = runCheck()

        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        val groupData = info.outputData.getString("groupData").orEmpty()
        assertTrue(groupData, groupData.contains("Weekend"))
    }

    @Test
    fun alreadyShownTodayAsksNothing() {
        AppSettings.GroupState.setLastNotificationShowTime(app, System.currentTimeMillis())
        val before = server.requests()

        assertEquals(WorkInfo.State.FAILED, runCheck().state)
        assertEquals(before, server.requests())
    }
}
