package com.tortafen.ui.kmpt

import com.tortafen.ReadableTextTest
import com.tortafen.waitFor
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import app.traffic.KmptRoad
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import dallazo.RoadNode
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * HWY-01: the road-camera browser, opened as the info menu opens it, replaces the bundled (empty)
 * highway list with the one it downloads, and a road opens its junction list with the road's nodes and speeds.
 */
@RunWith(RobolectricTestRunner::class)
class KmptMainTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    /** The grid that shows roads (the highway tab's; the urban tab's list is empty). */
    private fun grid(view: View): AdapterView<*>? = when {
        view is AdapterView<*> && (0 until (view.adapter?.count ?: 0)).any { view.adapter.getItem(it) is KmptRoad } -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }

    /** The road names of the junction rows that the list shows. */
    private fun nodeNames(list: AdapterView<*>) =
        (0 until (list.adapter?.count ?: 0)).mapNotNull { (list.adapter.getItem(it) as? RoadNode)?.roadName }

    /** Native graphics: the bar measures its title and menu word as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun downloadedRoadOpensItsJunctionList() {
        server.hold("GetKMPTRoad", JsonParser.parseString(
            """{"Road":[{"road_Id":7,"road_Num":"1","road_Name":"Freeway 1"}],"Route":[]}""").asJsonObject)
        for (direction in listOf("North", "South")) server.hold("GetKMPTNodeByRoadID", JsonParser.parseString(
            """{"route_id":7,"NodeList":[{"node_Id":1,"node_Name":"$direction exit","NodeSpeed":90}]}""").asJsonObject)
        val main = Robolectric.buildActivity(UiKmptMain::class.java, Intent(app, UiKmptMain::class.java)).setup().get()
        waitFor { grid(main.window.decorView) != null }
        // The tabs read their words (they showed 'Ui name highway', 'Ui name urban road').
        assertEquals(listOf("國道", "市區道路"), (0 until main.actionBar!!.tabCount).map { main.actionBar!!.getTabAt(it).text.toString() })
        val roads = grid(main.window.decorView)
        // The grid has the freeway-news header row in front of the roads.
        val first = (0 until roads!!.adapter.count).first { roads.adapter.getItem(it) is KmptRoad }
        roads.performItemClick(roads, first, 0)

        val next = shadowOf(main).nextStartedActivity
        assertEquals(UiKmptRouteList::class.java.name, next?.component?.className)
        assertEquals("Freeway 1", next.getParcelableExtra<KmptRoad>("kmptSelectedRoad")?.name)

        val junctions = Robolectric.buildActivity(UiKmptRouteList::class.java, next).setup().get()
        val list = junctions.findViewById<AdapterView<*>>(R.id.listView)
        // The screen shows a default node list until the request answers.
        waitFor { "North exit" in nodeNames(list) }
        assertTrue(nodeNames(list).toString(), "North exit" in nodeNames(list))
        // The bar's direction word leaves room for the road's name, which shows whole.
        ReadableTextTest.assertTitleWhole(junctions)
        // A junction's row: its name, the arrow at its end and its fast speeds (90 km/h) whole and readable.
        ReadableTextTest.assertWhole(junctions, list.getChildAt(0) as ViewGroup)
    }

    /** A direction the server answers without a node list leaves that side empty; the road's junctions still show. */
    @Test
    fun directionWithoutNodeListStillShowsJunctions() {
        server.hold("GetKMPTRoad", JsonParser.parseString(
            """{"Road":[{"road_Id":7,"road_Num":"1","road_Name":"Freeway 1"}],"Route":[]}""").asJsonObject)
        server.hold("GetKMPTNodeByRoadID", JsonParser.parseString(
            """{"route_id":7,"NodeList":[{"node_Id":1,"node_Name":"North exit","NodeSpeed":90}]}""").asJsonObject)
        server.hold("GetKMPTNodeByRoadID", JsonParser.parseString("""{"route_id":7}""").asJsonObject)
        val main = Robolectric.buildActivity(UiKmptMain::class.java, Intent(app, UiKmptMain::class.java)).setup().get()
        waitFor { grid(main.window.decorView) != null }
        val roads = grid(main.window.decorView)!!
        roads.performItemClick(roads, (0 until roads.adapter.count).first { roads.adapter.getItem(it) is KmptRoad }, 0)

        val junctions = Robolectric.buildActivity(UiKmptRouteList::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = junctions.findViewById<AdapterView<*>>(R.id.listView)
        waitFor { "North exit" in nodeNames(list) }
    }

    /** Recreated with a saved state but no retained screen (the process was ended), the junction list loads its road again. */
    @Test
    fun junctionListRecreatedAfterProcessEndShowsItsNodes() {
        for (direction in listOf("North", "South")) server.hold("GetKMPTNodeByRoadID", JsonParser.parseString(
            """{"route_id":7,"NodeList":[{"node_Id":1,"node_Name":"$direction exit","NodeSpeed":90}]}""").asJsonObject)
        val junctions = Robolectric.buildActivity(UiKmptRouteList::class.java,
            UiKmptRouteList.createIntent(app, KmptRoad("1", "Freeway 1", 7), 7)).setup(Bundle()).get()
        val list = junctions.findViewById<AdapterView<*>>(R.id.listView)
        waitFor { "North exit" in nodeNames(list) }
    }
}
