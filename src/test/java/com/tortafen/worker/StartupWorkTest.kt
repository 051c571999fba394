package com.tortafen.worker

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.common.AppStartupInitializer
import app.startup.AppInitializer
import com.google.gson.JsonObject
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.ui.info.ServicesTab
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * DL-03 and BG-07 from the app's startup steps: the client update check runs and, for an unpaid
 * user, posts no map update notice (the subscription gate holds); the owner-service list the
 * server holds is stored and shown on the services tab. BG-02: once the network is up, the message
 * centre work hands on the month's news the server holds. BG-03, BG-04: the camera and road-closure
 * updates start only for a subscriber; for an unpaid user the gate starts neither.
 */
@RunWith(RobolectricTestRunner::class)
class StartupWorkTest {
    private val app get() = RuntimeEnvironment.getApplication() as NaviKingApp
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun state(worker: Class<*>) = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get().single().state

    @Test
    fun startupChecksForUpdatesAndStoresServiceList() {
        server.publishRelease("99.0.0", 0, server.base() + "/map.zip")
        server.hold("Cache/NaviKingAppServiceList", JsonObject().apply {
            addProperty("order", 1); addProperty("id", "park"); addProperty("displayName", "Parking"); addProperty("typeValue", 2)
        })
        AppStartupInitializer(app, null) { true }.initialize(null) {}
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(WorkInfo.State.SUCCEEDED, state(ClientUpdateWorker::class.java))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNull(shadowOf(manager).getNotification(777))

        assertEquals(WorkInfo.State.SUCCEEDED, state(OwnerServiceListUpdateWorker::class.java))
        assertEquals("Parking", AppSettings.OwnerServices.getOwnerServiceList(app)!!.data!!.single().name)
        // The services tab shows the stored list under its own title (it read 'Ui name info main owner').
        assertEquals("車主服務", ServicesTab.tap("Parking").title)
    }

    @Test
    fun messageCentreHandsOnMonthNews() {
        server.hold("NaviKingMonthNews", JsonObject().apply {
            addProperty("banner", "https://news/banner.png"); addProperty("id", 7)
            addProperty("url", "https://news/7"); addProperty("messageType", 1)
        })
        AppStartupInitializer(app, null) { true }.initialize(null) {}
        val work = WorkManager.getInstance(app).getWorkInfosByTag(MessageCenterWorker::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        val done = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!
        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        assertEquals(7, done.outputData.getInt("id", 0))
        assertEquals("https://news/7", done.outputData.getString("url"))
    }

    @Test
    fun paidServicesStayBehindTheSubscription() {
        server.publishRelease("99.0.0", 0, server.base() + "/map.zip")
        AppInitializer().startServicesIfSubscribed(app)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val manager = WorkManager.getInstance(app)
        assertEquals(0, manager.getWorkInfosByTag(RoadClosureWorker::class.java.name).get().size)
        assertEquals(0, manager.getWorkInfosByTag(OnlineCameraUpdateWorker::class.java.name).get().size)
    }
}
