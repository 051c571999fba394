package com.tortafen.ui.navi

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.tortafen.WebApiRule
import com.tortafen.model.RouteItem
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.naviking.telemetrics.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * MAP-06: a tap on the route part's camera picture (the turn list's segment map) opens that camera full
 * screen, which asks the web API where its stream is and shows its frames; an unknown camera shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class UIFullScreenCCTVActivityTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    /** Three seconds for the screen's lookup thread and the frames it starts to reach the main thread. */
    private fun letTheLookupAnswer() {
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    private fun open(cameraId: Int): ImageView {
        val app = RuntimeEnvironment.getApplication()
        val camera = CameraInfo(JSONObject("""{"RoadID":1,"CameraID":$cameraId,"Lat":0,"Lon":0,"Camera_Name":"Camera $cameraId"}"""))
        val part = RouteItem().apply { setSegmentList(arrayListOf(camera)) }
        val segment = Robolectric.buildActivity(UIRouteListMapActivity::class.java, UIRouteListMapActivity.createIntent(app, part, false, "1km")).setup().get()
        segment.findViewById<View>(R.id.navi_cctv_image).performClick()
        val screen = Robolectric.buildActivity(UIFullScreenCCTVActivity::class.java, shadowOf(segment).nextStartedActivity).setup().get()
        letTheLookupAnswer()
        return screen.findViewById(R.id.cctv_image)
    }

    @Test
    fun cameraStreamIsShownFullScreen() {
        server.publishCamera("1")
        // The decoder scales each frame to 480 x 360.
        assertEquals(480, (open(1).drawable as BitmapDrawable).bitmap.width)
        assertFalse(open(9).drawable is BitmapDrawable)
    }

    /** Left before the camera's lookup answers, the screen starts no stream: no frame reaches its picture. */
    @Test
    fun screenLeftBeforeTheLookupShowsNoStream() {
        server.publishCamera("1")
        val intent = Intent(RuntimeEnvironment.getApplication(), UIFullScreenCCTVActivity::class.java).putExtra("cctv_camera_id", "1")
        val screen = Robolectric.buildActivity(UIFullScreenCCTVActivity::class.java, intent).create().start().resume().pause().stop().destroy().get()
        letTheLookupAnswer()
        assertFalse(screen.findViewById<ImageView>(R.id.cctv_image).drawable is BitmapDrawable)
    }
}
