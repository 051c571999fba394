package com.tortafen.ui.info

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TabHost
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
}
