package com.tortafen

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.navi2.NaviBridge
import com.tortafen.engine.model.KwPosition
import com.tortafen.ui.UIMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * SHR-02: a geo: link from another app opens the map at its coordinates once the engine is loaded;
 * with the engine not loaded the app restarts from its launcher.
 */
@RunWith(RobolectricTestRunner::class)
class OutsideSharedActivityTest {

    private fun openGeoLink(engineLoaded: Boolean): Intent? {
        // NaviBridge keeps its loaded flag for the whole process; each case sets its own.
        NaviBridge::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, engineLoaded)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.0330,121.5654"))
        val activity = Robolectric.buildActivity(OutsideSharedActivity::class.java, intent).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun geoLinkOpensMapAtItsPosition() {
        val next = openGeoLink(engineLoaded = true)!!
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
