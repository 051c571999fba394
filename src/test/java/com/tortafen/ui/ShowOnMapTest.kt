package com.tortafen.ui

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI-05: a place's address on its information page opens the map, whose panel names the place apart from the back button. */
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
        // The back-to-place button and the panel's icon lie apart.
        fun bounds(id: Int) = map.findViewById<View>(id).let { v -> IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertFalse(Rect.intersects(bounds(R.id.btn_back_to_target), bounds(R.id.item_poi_icon)))
    }
}
