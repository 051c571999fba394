package com.tortafen.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.sync3.CacheLoader
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.naviking.telemetrics.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * POI-06: the gas-station map, opened with a kind search's results as its extras name them, fetches
 * the stations' hours and self-service on refresh and shows the selected station's in its panel.
 */
@RunWith(RobolectricTestRunner::class)
class GasStationMapTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @After
    fun stop() {
        CacheLoader.getInstance().reset()
    }

    @Test
    fun refreshShowsTheSelectedStationsHours() {
        server.hold("GetGasStationsByUKs", JsonParser.parseString(
            """{"ukcode":"P1","gasbusiness":["24小時"],"gasself":["自助加油"]}""").asJsonObject)
        // Two stand-in places, as the engine's kind search returns them.
        val results = arrayListOf(
            NDB_RESULT().apply { db_type = 7; body_idx = 1; x = 302166; y = 2771172 },
            NDB_RESULT().apply { db_type = 7; body_idx = 2; x = 306966; y = 2769662 },
        )
        val intent = Intent(app, UIGasStationMap::class.java)
            .putExtra("kind_name", app.getString(R.string.ui_main_btn_search_gas_station))
            .putExtra("dbKindResultList", results)
        val map = Robolectric.buildActivity(UIGasStationMap::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.ui_main_btn_search_gas_station), map.title)
        val menu = NaviBaseActivity::class.java.getDeclaredField("menu").apply { isAccessible = true }.get(map) as android.view.Menu

        map.onOptionsItemSelected(menu.findItem(516))
        val info = map.findViewById<TextView>(R.id.item_extra_info_01)
        val end = System.currentTimeMillis() + 10_000
        while (!info.text.contains("24小時") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(info.text.toString(), info.text.contains("24小時 自助加油"))
    }
}
