package com.tortafen.ui

import android.os.Looper
import android.widget.TextView
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI-05: a place's address on its information page opens the map, whose panel names the place. */
@RunWith(RobolectricTestRunner::class)
class ShowOnMapTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun addressOpensMapWithThePlace() {
        EngineStart.build()
        val place = PoiSearch.searchKeywordList("taipei 101").single()

        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, place, false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<TextView>(R.id.poi_address).performClick()
        val mapIntent = shadowOf(page).nextStartedActivity
        assertEquals(UIMap::class.java.name, mapIntent.component!!.className)

        val map = Robolectric.buildActivity(UIMap::class.java, mapIntent).setup().get()
        assertEquals("Taipei 101", map.findViewById<TextView>(R.id.item_poi_name).text.toString())
    }
}
