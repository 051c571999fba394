package com.tortafen

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.navi2.NaviBridge
import com.tortafen.engine.model.KwPosition
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.UIMap
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * SHR-02: a geo: link from another app opens the map at its coordinates once the engine is loaded, and
 * its go button routes there;
 * with the engine not loaded the app restarts from its launcher.
 */
@RunWith(RobolectricTestRunner::class)
class OutsideSharedActivityTest {

    @get:Rule val api = WebApiRule()

    private fun openGeoLink(engineLoaded: Boolean, link: String = "geo:25.0330,121.5654"): Intent? {
        // NaviBridge keeps its loaded flag for the whole process; each case sets its own.
        NaviBridge::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, engineLoaded)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val activity = Robolectric.buildActivity(OutsideSharedActivity::class.java, intent).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun geoLinkOpensMapAtItsPosition() {
        EngineStart.start().engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(302166, 2771172)
        val next = openGeoLink(engineLoaded = true)!!
        assertEquals(UIMap::class.java.name, next.component?.className)
        val position = next.getParcelableExtra<KwPosition>("WGS84KwPostion")!!
        assertEquals(25.0330, position.lat, 1e-6)
        assertEquals(121.5654, position.lon, 1e-6)
        // With no route set (the route state outlives a test), the map's go button plans the route there and opens the preview.
        TargetPointUtil.getRouteState().reset()
        val map = Robolectric.buildActivity(UIMap::class.java, next).setup().get()
        // The place panel reads how far the link's place lies from the car (at Taipei Main Station).
        assertEquals("5.1km", map.findViewById<TextView>(R.id.item_poi_distance).text.toString().trim())
        map.findViewById<View>(R.id.poi_bar_goto).performClick()
        waitFor { shadowOf(map).peekNextStartedActivity()?.component?.className == RouteActivity::class.java.name }
    }

    @Test
    fun geoLinkWithZoomOpensMapAtItsPosition() {
        EngineStart.start()
        val next = openGeoLink(engineLoaded = true, link = "geo:25.0330,121.5654?z=16")!!
        assertEquals(UIMap::class.java.name, next.component?.className)
        val position = next.getParcelableExtra<KwPosition>("WGS84KwPostion")!!
        assertEquals(25.0330, position.lat, 1e-6)
        assertEquals(121.5654, position.lon, 1e-6)
    }

    @Test
    fun engineNotLoadedRestartsFromLauncher() {
        val next = openGeoLink(engineLoaded = false)!!
        assertEquals(OpeningActivity::class.java.name, next.component?.className)
    }
}
