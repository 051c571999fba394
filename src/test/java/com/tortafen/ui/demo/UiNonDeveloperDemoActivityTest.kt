package com.tortafen.ui.demo

import android.content.Intent
import android.os.Looper
import android.view.View
import com.tortafen.engine.model.KwPosition
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.RouteInfo
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** DEV-03: the non-developer test page takes a place and its go button routes to it. */
@RunWith(RobolectricTestRunner::class)
class UiNonDeveloperDemoActivityTest {
    @Test
    fun goButtonRoutesToThePlace() {
        RouteInfo.getInstance().reset()  // a new start holds no route
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val intent = Intent(app, UiNonDeveloperDemoActivity::class.java)
            .putExtra("WGS84KwPostion", KwPosition(25.0330, 121.5654)).putExtra("WGS84TargetName", "Taipei 101")
        val page = Robolectric.buildActivity(UiNonDeveloperDemoActivity::class.java, intent).setup().get()
        // Its buttons are labelled in the app's words, not in English.
        for (id in intArrayOf(R.id.poi_bar_add_favorite, R.id.poi_bar_add_reservation, R.id.poi_bar_parking_lot))
            assertFalse(Regex("[A-Za-z]").containsMatchIn(page.findViewById<android.widget.TextView>(id).text))
        page.findViewById<View>(R.id.poi_bar_goto).performClick()
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals(RouteActivity::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
    }
}
