package com.tortafen.ui.trip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.navi2.NaviBridge
import app.trip.planner.TripSource
import app.trip2.TripPlanViewModel
import com.google.gson.JsonParser
import com.tortafen.ComposeScreen
import com.tortafen.NaviKingApp
import com.tortafen.WebApiRule
import com.tortafen.navi.RouteInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * TRP-03: a suggested trip, fetched by the trip intro and opened from its list, shows its stops; a
 * held stop opens its place page, and a tapped stop becomes the destination the engine plans the
 * route to.
 */
@RunWith(RobolectricTestRunner::class)
class TripViewTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @After
    fun stop() {
        RouteInfo.getInstance().reset()
    }

    /** The first node of the screen's compose content whose text holds [what], once it shows. */
    private fun waitFor(activity: Activity, what: String): SemanticsNode? {
        for (i in 0 until 100) {
            ComposeScreen.nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { what in it.text } }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The trip view's model once the suggested trip [planId], listed by the trip intro as [name], shows its stop [stop]. */
    private fun loadedTrip(app: NaviKingApp, planId: String, name: String, stop: String): TripPlanViewModel {
        val intro = Robolectric.buildActivity(UiTripIntroActivity::class.java, Intent(app, UiTripIntroActivity::class.java)).setup().get()
        assertNotNull(waitFor(intro, name))
        val trip = Robolectric.buildActivity(UiTripViewActivity::class.java, UiTripViewActivity.createIntent(app, planId, TripSource.FROM_SUGGEST)).setup().get()
        assertNotNull(waitFor(trip, stop))
        return ViewModelProvider(trip)[TripPlanViewModel::class.java]
    }

    @Test
    fun suggestedTripShowsItsStopsAndPlansTheRoute() {
        TripWorkersTest.holdPlan(server, "GetTravelPlanList", "S-view", "貓空一日遊", "貓空纜車動物園站")
        RouteInfo.getInstance().reset()  // no route planned yet, as on a fresh start
        val app = EngineStart.start()
        val intro = Robolectric.buildActivity(UiTripIntroActivity::class.java, Intent(app, UiTripIntroActivity::class.java)).setup().get()
        assertNotNull(waitFor(intro, "貓空一日遊"))
        shadowOf(app).checkActivities(true)  // as on a phone: the trip view is declared, or the intro can't start it
        intro.onNavRoute("S-view")
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(UiTripViewActivity::class.java.name, next.component?.className)

        val trip = Robolectric.buildActivity(UiTripViewActivity::class.java, next).setup().get()
        assertNotNull(waitFor(trip, "貓空一日遊"))
        val stop = generateSequence(waitFor(trip, "貓空纜車動物園站")) { it.parent }.first { SemanticsActions.OnLongClick in it.config }
        stop.config[SemanticsActions.OnLongClick].action?.invoke()
        val page = shadowOf(trip).nextStartedActivity
        assertEquals(UIInfoPOIInfo::class.java.name, page.component?.className)
        val place = Robolectric.buildActivity(UIInfoPOIInfo::class.java, page).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("貓空纜車動物園站", place.findViewById<TextView>(R.id.poi_name)?.text?.toString())

        stop.config[SemanticsActions.OnClick].action?.invoke()
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertTrue(NaviBridge.isGuideAble())
        assertEquals(RouteActivity::class.java.name, shadowOf(trip).nextStartedActivity?.component?.className)
    }

    @Test
    fun memberStaysAMemberOnceTheTripLoads() {
        TripWorkersTest.holdPlan(server, "GetTravelPlanList", "S-member", "九份一日遊", "九份老街")
        val app = EngineStart.start()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        assertTrue(loadedTrip(app, "S-member", "九份一日遊", "九份老街").uiStateFlow.value.isMember)
    }

    /** A loaded trip's share text gives its name, description and link each on its own line. */
    @Test
    fun sharedTripTextKeepsItsPartsApart() {
        server.hold("GetTravelPlanList", JsonParser.parseString("""{"planid":"S-share","name":"淡水一日遊","plandays":1}""").asJsonObject)
        server.hold("GetPlanDetail", JsonParser.parseString(
            """{"planid":"S-share","name":"淡水一日遊","desc":"看夕陽","planshare":"https://share.example/S-share","days":1,"tags":[],
               "pois":[{"poiid":"1","poiname":"淡水老街","address":"新北市","day":1,"order":1,"lat":25170000,"lon":121440000}]}""").asJsonObject)
        val model = loadedTrip(EngineStart.start(), "S-share", "淡水一日遊", "淡水老街")
        assertEquals("淡水一日遊\n看夕陽\nhttps://share.example/S-share", model.getShareParams().second)
    }
}
