package com.tortafen.ui.navi

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.TargetPointUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * RTE-02: the turn list lists the parts of the planned route from the car on (car -> Taipei Main
 * Station -> Taipei Zoo: two straight parts); a part opens on the segment map.
 * RTE-03: the segment map shows that part's road and distance; the detour is not offered for the
 * route's last part.
 */
@RunWith(RobolectricTestRunner::class)
class RouteListActivityTest {
    @get:Rule val api = WebApiRule()

    private fun idle(seconds: Int) = repeat(seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100) }

    /** Plans from Taipei 101 by Taipei Main Station to Taipei Zoo on the map screen, then opens the turn list and picks its second part. */
    private fun openSecondPart(): android.content.Intent {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        TargetPointUtil.getRouteState().pushDestination(TargetPointUtil.TargetPointFactory.fromSearchResult(PoiSearch.searchKeywordList("taipei main station").single()))
        map.startPathPlan(PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single()))
        idle(5)
        val list = Robolectric.buildActivity(RouteListActivity::class.java, RouteListActivity.createListIntent(map)).setup().get()
        idle(3)
        val rows = list.findViewById<ListView>(R.id.listViewTbt)
        assertEquals(2, rows.adapter.count)
        assertTrue(rows.isShown && rows.height > 0)
        shadowOf(rows).populateItems()
        shadowOf(rows).performItemClick(1)
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun turnListOpensAPartOnTheSegmentMap() {
        val segment = openSecondPart()
        assertEquals(UIRouteListMapActivity::class.java.name, segment.component?.className)
        // The part ends at the zoo, 8.5 km on from the station.
        assertEquals(308648, segment.getIntExtra("posx", 0))
        assertEquals(2765715, segment.getIntExtra("posy", 0))
        assertEquals("8.5km", segment.getStringExtra("roadDistance")!!.trim())
    }

    @Test
    fun segmentMapShowsThePartAndNoDetourOnTheLastPart() {
        val segment = openSecondPart()
        val map = Robolectric.buildActivity(UIRouteListMapActivity::class.java, segment).setup().get()
        idle(1)
        assertEquals(segment.getStringExtra("roadName"), map.findViewById<TextView>(R.id.textFirstRoadName).text.toString())
        assertEquals(segment.getStringExtra("roadDistance"), map.findViewById<TextView>(R.id.textFirstDistance).text.toString())
        assertEquals(View.GONE, map.findViewById<View>(R.id.btnAvoid).visibility)
    }
}
