package com.tortafen.ui

import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.widget.TextView
import app.kind.KindSelectionStore
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.standin.ShadowKwEngineJni
import app.license.ParkingKindProvider
import com.tortafen.engine.search.KindSearch
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.MapRepository
import com.tortafen.model.ParkingData
import com.tortafen.naviking.telemetrics.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * PRK-01: the parking-lot map, opened as the parking search opens it before any lot status is known,
 * fetches the lots' status on refresh, shows the selected lot's free spaces in its panel and switches
 * the marks to rates, with free spaces a menu tap away.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingMapTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        KindSelectionStore.getInstance().release()
    }

    @After
    fun stop() {
        KindSelectionStore.getInstance().release()
    }

    /** The lots nearest Taipei Main Station that the engine finds for the kind table's parking kinds. */
    private fun nearestLots() = KindSearch.getKindListByKindCode(ParkingKindProvider(MapRepository.getMapManager(app)).getIntArray(), 2771172, 302166)

    /** Opens the map on the lots as the parking search does; the menu is the action bar's, as the screen keeps it. */
    private fun open(lots: List<Any>, state: Bundle? = null): Pair<UIParkingMap, Menu> {
        val screen = Robolectric.buildActivity(UIParkingMap::class.java, UIParkingMap.createIntent(
            app, app.getString(R.string.ui_navi_menu_parking), HashMap<Any, Any>(), ArrayList(lots)))
        val map = (if (state == null) screen.setup() else screen.setup(state)).get()
        return map to NaviBaseActivity::class.java.getDeclaredField("menu").apply { isAccessible = true }.get(map) as Menu
    }

    /** Taps refresh and waits (10 s at most) until the fetched status brings the rates item. */
    private fun refresh(map: UIParkingMap, menu: Menu) {
        map.onOptionsItemSelected(menu.findItem(515))
        val end = System.currentTimeMillis() + 10_000
        while (menu.findItem(514) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun refreshedLotStatusShowsRatesThenSpaces() {
        val lot = nearestLots().first()
        val code = PoiSearch.toResultMix(lot)!!.getUbcode()
        server.hold("GetParkingByUKs", JsonParser.parseString(
            """{"ukcode":"$code","e_stall":"12","t_stall":"50","rate":"40"}""").asJsonObject)
        val (map, menu) = open(listOf(lot))
        assertNotNull(menu.findItem(515))

        refresh(map, menu)
        assertEquals(12, (KindSelectionStore.getInstance().parkingMap?.get(code) as ParkingData).emptyStallInt)
        assertTrue(map.findViewById<TextView>(R.id.item_extra_info_01).text.contains("空位 12/50"))
        assertNotNull(menu.findItem(514))

        map.onOptionsItemSelected(menu.findItem(514))
        assertNotNull(menu.findItem(513))
    }

    @Test
    fun recreatedAfterProcessEndStartsAfresh() {
        // A saved bundle but no retained instance, as when Android ended the process.
        val (_, menu) = open(nearestLots().take(1), Bundle())
        // No lot status is loaded, so the refresh item is offered, as on a first start.
        assertNotNull(menu.findItem(515))
    }

    /** Records each parking-lot mark the screen hands the engine: id, status, selected, flag. */
    @Implements(KwEngineJni::class)
    class MarkCalls : ShadowKwEngineJni() {
        companion object {
            val marks = mutableListOf<String>()
            @JvmStatic @Implementation fun MV3D_AddParkingLotMark(id: Int, status: Int, x: Int, y: Int, selected: Boolean, flag: Int) { marks += "$id $status $selected $flag" }
        }
    }

    @Test
    @Config(shadows = [MarkCalls::class])
    fun selectedLotWithoutStatusKeepsItsOwnFlag() {
        // The two lots nearest Taipei Main Station; only the second, not selected, has a rate.
        val lots = nearestLots().take(2)
        server.hold("GetParkingByUKs", JsonParser.parseString(
            """{"ukcode":"${PoiSearch.toResultMix(lots[1])!!.getUbcode()}","rate":"40"}""").asJsonObject)
        val (map, menu) = open(lots)
        MarkCalls.marks.clear()

        refresh(map, menu)
        // The rate mark of the other lot, then the selected lot's own mark: no status, no rate flag.
        assertEquals(listOf("1 40 false 1", "0 -1 true 0"), MarkCalls.marks)
    }
}
