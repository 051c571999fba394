package group.tracking

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.engine.KwEngineJni
import com.tortafen.utility.AppSettings
import com.tortafen.utility.LocationTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * GRP-04: once a group exists, tracking queues the location upload, and WorkManager runs it through the
 * app's worker factory, which reports the position to the group server; with tracking off nothing is queued.
 */
@RunWith(RobolectricTestRunner::class)
class GroupLocationTrackerTest {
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

    @After
    fun stop() {
        GroupLocationTracker.stopTracking(app)
    }

    private fun uploads(): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateWorker").get()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun trackingReportsThePositionToTheGroup() {
        AppSettings.GroupState.setShouldUpdateLocation(app, true)
        GroupLocationTracker.startTracking(app)
        waitFor { uploads().isNotEmpty() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(uploads().single().id)
        waitFor { uploads().single().state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, uploads().single().state)
        assertEquals(1, server.held("TravelGroup/Location").size())
    }

    @Test
    fun theLastSavedFixStandsInWhenNoneIsAtHand() {
        // The app saves each fix it gets; with location not permitted now and no engine position, the group is sent that saved fix.
        app.onLocation(Location("gps").apply { latitude = 24.1477; longitude = 120.6736 })
        KwEngineJni.SYS_SetCarPos_ForSearch(0.0, 0.0)
        val position = LocationTracker.getCurrentPosition(app)
        assertEquals(24.1477, position.lat, 1e-9)
        assertEquals(120.6736, position.lon, 1e-9)
    }

    @Test
    fun theLastSavedFixStandsInWhenLocationIsOff() {
        // Location is permitted but switched off, so no provider answers: the saved fix is sent, not 0/0.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        app.onLocation(Location("gps").apply { latitude = 24.1477; longitude = 120.6736 })
        KwEngineJni.SYS_SetCarPos_ForSearch(0.0, 0.0)
        val position = LocationTracker.getCurrentPosition(app)
        assertEquals(24.1477, position.lat, 1e-9)
        assertEquals(120.6736, position.lon, 1e-9)
    }

    @Test
    fun noTrackingWithoutAGroup() {
        AppSettings.GroupState.setShouldUpdateLocation(app, false)
        GroupLocationTracker.startTracking(app)
        Thread.sleep(300)
        assertTrue(uploads().isEmpty())
    }
}
