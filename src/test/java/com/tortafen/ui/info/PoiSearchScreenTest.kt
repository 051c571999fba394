package com.tortafen.ui.info

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * SRC-05: the POI search shows its help on first use, refuses an empty query and lists the places a name finds.
 * POI-01: a listed place opens its information page, which shows the place.
 */
@RunWith(RobolectricTestRunner::class)
class PoiSearchScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startEngine() {
        EngineStart.build()
    }

    @Test
    fun helpOnFirstUseThenSearchListsPlaces() {
        val first = UiInfoPoiSearch.createIntent(app, true)
        assertEquals(UIInfoSearchDemo::class.java.name, first.component!!.className)
        val demo = Robolectric.buildActivity(UIInfoSearchDemo::class.java, first).setup().get()
        demo.findViewById<android.view.View>(R.id.btn_start).performClick()
        val searchIntent = shadowOf(demo).nextStartedActivity
        assertEquals(UiInfoPoiSearch::class.java.name, searchIntent.component!!.className)
        // The help is shown once.
        assertEquals(UiInfoPoiSearch::class.java.name, UiInfoPoiSearch.createIntent(app, true).component!!.className)

        val search = Robolectric.buildActivity(UiInfoPoiSearch::class.java, searchIntent).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        assertNotNull(input.error)
        assertNull(shadowOf(search).nextStartedActivity)

        input.setText("station")
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        val list = shadowOf(search).nextStartedActivity
        assertEquals(UiInfoPoiSearchList::class.java.name, list.component!!.className)
    }

    @Test
    fun listedPlaceOpensItsInfoPage() {
        AppSettings.setFirstTimeUseSearch(app, true, false)
        val search = Robolectric.buildActivity(UiInfoPoiSearch::class.java, UiInfoPoiSearch.createIntent(app, true)).setup().get()
        search.findViewById<EditText>(R.id.editText).setText("taipei 101")
        search.findViewById<android.view.View>(R.id.btn_search).performClick()
        val list = Robolectric.buildActivity(UiInfoPoiSearchList::class.java, shadowOf(search).nextStartedActivity).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        shadowOf(rows).performItemClick(0)
        val info = shadowOf(list).nextStartedActivity
        assertEquals(UIInfoPOIInfo::class.java.name, info.component!!.className)

        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, info).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Taipei 101", page.findViewById<TextView>(R.id.poi_name).text.toString())
    }
}
