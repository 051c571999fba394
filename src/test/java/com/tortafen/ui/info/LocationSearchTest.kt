package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TabHost
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowViewGroup
import java.io.ByteArrayInputStream

/**
 * SRC-10: coordinates typed on the location search refuse a point outside the map and open the
 * coordinate's information page for one inside it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationSearchTest.PlatformTabHost::class, LocationSearchTest.PlatformTabSpec::class])
class LocationSearchTest {
    /** Robolectric's own TabHost shadow keeps tab indicators out of the TabWidget, where a device puts them and the screen looks them up; this one leaves TabHost to the platform's code. */
    @Implements(TabHost::class)
    class PlatformTabHost : ShadowViewGroup()

    @Implements(TabHost.TabSpec::class)
    class PlatformTabSpec

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun coordinatesOpenTheirInfoPage() {
        EngineStart.build()

        val search = Robolectric.buildActivity(UIInfoLocation::class.java, BaseContainerActivity.locationIntent(app)).setup().get()
        val lon = search.findViewById<EditText>(R.id.location_search_wgs84deg_e)
        val lat = search.findViewById<EditText>(R.id.location_search_wgs84deg_n)
        lon.setText("139.69")
        lat.setText("35.68")
        search.findViewById<View>(R.id.button_search).performClick()
        assertEquals(search.getString(R.string.data_is_not_correct_plz_check_your_input), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)

        lon.setText("121.5654")
        lat.setText("25.0330")
        search.findViewById<View>(R.id.button_search).performClick()
        val infoIntent = shadowOf(search).nextStartedActivity
        assertEquals(UIInfoLocationOrGPSPhotoInfo::class.java.name, infoIntent.component!!.className)
        val info = Robolectric.buildActivity(UIInfoLocationOrGPSPhotoInfo::class.java, infoIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("E 121.5654, N 25.0330", info.findViewById<TextView>(R.id.item_poi_name).text.toString())
    }

    @Test
    fun aPhotoWithoutGpsDataIsRefused() {
        EngineStart.build()
        val photo = Uri.parse("content://media/external/images/media/1")
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(ByteArray(0)))
        val pick = Robolectric.buildActivity(UIInfoGPSPhoto::class.java).setup().get()
        shadowOf(pick).receiveResult(shadowOf(pick).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        val info = Robolectric.buildActivity(UIInfoLocationOrGPSPhotoInfo::class.java, shadowOf(pick).nextStartedActivity).setup().get()
        // The page closes with a notice instead of showing the point 0, 0.
        assertTrue(info.isFinishing)
        assertEquals(info.getString(R.string.invalid_gps_data), ShadowToast.getTextOfLatestToast())
    }
}
