package com.tortafen.ui.kmpt

import android.content.Intent
import android.os.Looper
import android.widget.GridView
import app.traffic.KmptRoad
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * HWY-02: the legacy road picker shows the downloaded highway list and a road opens its junction
 * list; offline, a road is not opened.
 */
@RunWith(RobolectricTestRunner::class)
class KmptRoutePickerTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun pickedRoadOpensItsJunctionList() {
        server.hold("GetKMPTRoad", JsonParser.parseString(
            """{"Road":[{"road_Id":3,"road_Num":"3","road_Name":"Freeway 3"}],"Route":[]}""").asJsonObject)
        val picker = Robolectric.buildActivity(UiKmptRouteActivity::class.java, Intent(app, UiKmptRouteActivity::class.java)).setup().get()
        val grid = picker.findViewById<GridView>(R.id.gridView)
        val end = System.currentTimeMillis() + 10_000
        while ((grid.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        grid.performItemClick(grid, 0, 0)
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(UiKmptRouteList::class.java.name, next?.component?.className)
        assertEquals(3, next.getIntExtra("kmptRouteListId", -1))

        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        grid.performItemClick(grid, 0, 0)
        assertEquals(null, shadowOf(picker).nextStartedActivity)
    }
}
