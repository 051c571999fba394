package com.tortafen.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.tortafen.WebApiRule
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** POI-08: a location handed over in the caller's arguments becomes the target, and its go button plans the route and opens the preview. */
@RunWith(RobolectricTestRunner::class)
class CallerActivityTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun handedLocationIsRouted() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val intent = Intent(app, CallerActivity::class.java)
            .putExtra("ndbResult", PoiSearch.searchKeywordList("taipei zoo").single())
            .putExtra("CallingName", "Zoo")
        val caller = Robolectric.buildActivity(CallerActivity::class.java, intent).setup().get()
        caller.findViewById<View>(R.id.poi_bar_goto).performClick()
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals(RouteActivity::class.java.name, shadowOf(caller).nextStartedActivity?.component?.className)
    }
}
