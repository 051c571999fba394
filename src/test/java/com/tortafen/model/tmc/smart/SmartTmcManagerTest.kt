package com.tortafen.model.tmc.smart

import android.util.Base64
import app.startup.AppInitializer
import com.google.gson.JsonObject
import com.tortafen.WebApiRule
import com.tortafen.engine.standin.ShadowKwEngineTpegJni
import com.tortafen.service.EngineService
import com.tortafen.ui.navi.EngineStart
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * BG-08, begun behind the subscription gate (AppInitializer.startServicesIfSubscribed): the live
 * traffic manager started as initTmcSmartService starts it asks the server for speed data newer
 * than the engine's and hands what comes back to the engine.
 */
@RunWith(RobolectricTestRunner::class)
class SmartTmcManagerTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @After
    fun stop() {
        // The manager is one per process and polls until its job ends: end it, so that no later
        // test's process sees it poll with this test's application.
        val instance = SmartTmcManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
        instance.get(null)?.let { manager ->
            (SmartTmcManager::class.java.getDeclaredField("refreshJob").apply { isAccessible = true }.get(manager) as Job?)?.cancel()
        }
        instance.set(null, null)
        ShadowKwEngineTpegJni.reset()
        EngineService.setInstance(null)
    }

    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun newerSpeedDataReachesTheEngine() {
        server.hold("SpeedFusionAllNaviTimeLevel", JsonObject().apply {
            addProperty("vdinfo", 1_765_850_000_000L)
            addProperty("speedpbf", base64("speeds"))
            addProperty("timelevelpbf", base64("levels"))
        })
        val app = EngineStart.start()
        val engine = app.engineService!!.engine!!
        SmartTmcManager.init(app, engine, AppInitializer.SmartTmcCallback(engine, app))
        // The first fetch runs 5 s after the start, on the IO dispatcher.
        repeat(150) { if (ShadowKwEngineTpegJni.levels() == null) Thread.sleep(100) }
        assertArrayEquals("speeds".toByteArray(), ShadowKwEngineTpegJni.levels())
        assertArrayEquals("levels".toByteArray(), ShadowKwEngineTpegJni.times())
        assertEquals(1_765_850_000_000L, engine.tmcEngine.getLastTravelUpdateTime().inWholeMilliseconds)
    }
}
