package com.tortafen.ui.info

import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ListView
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.waitFor
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.SecureSettingManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * SRC-12: a category button of the nearby search lists that category's places, none for a category with none;
 * the gas stations' rows show the hours the web API gives.
 * SRC-13: all categories go from a category to its sub-category and list that category's places.
 */
@RunWith(RobolectricTestRunner::class)
class AroundSearchScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    @Test
    fun categoryButtonListsItsPlaces() {
        EngineStart.build().gps.SYS_SetCarPos_ForSearch(247139, 2743803)
        val around = Robolectric.buildActivity(UiInfoSearchAroundActivity::class.java).setup().get()
        around.findViewById<View>(R.id.imageTextTransit).performClick()
        val result = Robolectric.buildActivity(UIInfoSearchKindResult::class.java, shadowOf(around).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.around_stops), result.title)
        // Its tabs are named by the table's sub-categories (they showed their kind codes).
        assertEquals(1, arrayListOf<View>().also { result.window.decorView.findViewsWithText(it, "火車站", View.FIND_VIEWS_WITH_TEXT) }.size)
        val rows = result.findViewById<ListView>(R.id.listView)
        waitFor { rows.adapter != null }
        assertEquals(6, rows.adapter.count)

        // Food: a kind the stand-in holds no place of lists none.
        around.findViewById<View>(R.id.imageTextFood).performClick()
        val food = Robolectric.buildActivity(UIInfoSearchKindResult::class.java, shadowOf(around).nextStartedActivity).setup().get()
        waitFor { food.findViewById<View>(R.id.no_data_hint).visibility == View.VISIBLE }
        assertEquals(View.GONE, food.findViewById<View>(R.id.listView).visibility)

        // Fuel: Hsinchu's station (P17 in the stand-in's places) with its hours.
        api.server.hold("GetGasStationsByUKs", JsonParser.parseString("""{"ukcode":"P17","gasbusiness":["24小時"],"gasself":["自助加油"]}""").asJsonObject)
        around.findViewById<View>(R.id.imageTextFuel).performClick()
        val fuel = Robolectric.buildActivity(UIInfoSearchKindResult::class.java, shadowOf(around).nextStartedActivity).setup().get()
        val stations = fuel.findViewById<ListView>(R.id.listView)
        fun hours(row: Int) = arrayListOf<View>().also { stations.adapter.getView(row, null, stations).findViewsWithText(it, "24小時", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        waitFor { stations.adapter != null && (0 until stations.adapter.count).any(::hours) }
    }

    @Test
    fun subCategoryListsItsPlaces() {
        val engine = EngineStart.build()
        // 停車場 with the web API unreachable (a closed port) before any login: the lots' status request ends in onError, no crash.
        api.unreachable()
        SecureSettingManager.getInstance(app).clearAll(app)
        val crashes = arrayListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        engine.gps.SYS_SetCarPos_ForSearch(302166, 2771172)
        val around = Robolectric.buildActivity(UiInfoSearchAroundActivity::class.java).setup().get()
        around.findViewById<View>(R.id.imageTextParking).performClick()
        val parking = Robolectric.buildActivity(UIInfoSearchKindResult::class.java, shadowOf(around).nextStartedActivity).setup().get()
        waitFor { parking.findViewById<ListView>(R.id.listView).adapter != null }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), crashes)
        api.reachable()

        engine.gps.SYS_SetCarPos_ForSearch(247139, 2743803)

        val all = Robolectric.buildActivity(UIInfoAroundAll::class.java, UIInfoAroundAll.createIntent(app, -1, -1)).setup().get()
        shadowOf(all.findViewById<GridView>(R.id.gridViewCityFilter)).performItemClick(0)
        val sub = Robolectric.buildActivity(UiInfoAroundAllSubCate::class.java, shadowOf(all).nextStartedActivity).setup().get()
        shadowOf(sub.findViewById<GridView>(R.id.gridViewCityFilter)).performItemClick(0)
        val kindIntent = shadowOf(sub).nextStartedActivity
        assertEquals(UIInfoSearchKindResult::class.java.name, kindIntent.component!!.className)

        val result = Robolectric.buildActivity(UIInfoSearchKindResult::class.java, kindIntent).setup().get()
        assertEquals("Stations", result.title)
        // The category search runs on the screen's own thread pool and posts its list back.
        val rows = result.findViewById<ListView>(R.id.listView)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rows.adapter != null) break
            Thread.sleep(50)
        }
        assertEquals(6, rows.adapter.count)
    }
}
