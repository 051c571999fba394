package com.tortafen.ui.navi

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** MAP-06: the full-screen camera asks the web API where a camera's stream is and shows its frames; an unknown camera shows nothing. */
@RunWith(RobolectricTestRunner::class)
class UIFullScreenCCTVActivityTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    private fun open(cameraId: String): ImageView {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, UIFullScreenCCTVActivity::class.java).putExtra("cctv_camera_id", cameraId)
        val screen = Robolectric.buildActivity(UIFullScreenCCTVActivity::class.java, intent).setup().get()
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        return screen.findViewById(R.id.cctv_image)
    }

    @Test
    fun cameraStreamIsShownFullScreen() {
        server.publishCamera("C1")
        // The decoder scales each frame to 480 x 360.
        assertEquals(480, (open("C1").drawable as BitmapDrawable).bitmap.width)
        assertFalse(open("C9").drawable is BitmapDrawable)
    }
}
