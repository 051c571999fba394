package com.tortafen.ui.navi

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.navi.PoiSearch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** MAP-04: the map's overview button opens the route overview over the planned route; it goes back to guidance after ten seconds without a touch; a touch starts the count again. */
@RunWith(RobolectricTestRunner::class)
class MapRouteOverviewActivityTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun overviewClosesAfterTenSecondsWithoutTouch() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        map.startPathPlan(PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single()))
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

        // The map's route overview button opens it.
        ComposeScreen.click(map, "全覽")
        val overview = Robolectric.buildActivity(MapRouteOverviewActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        // The compass stands at the top, the back and zoom buttons at the foot, none over another.
        fun bounds(name: String) = ComposeScreen.nodes(overview).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(name) }.boundsInRoot
        assertTrue(bounds("back").top >= bounds("compass").bottom)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        overview.onUserInteraction()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(overview.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(overview.isFinishing)
    }

    @Test
    fun backButtonClosesOverview() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        map.startPathPlan(PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single()))
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        ComposeScreen.click(map, "全覽")
        val overview = Robolectric.buildActivity(MapRouteOverviewActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        // A finger on the back button closes the overview at once (the button was disabled).
        ComposeScreen.tap(overview, ComposeScreen.nodes(overview).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("back") })
        assertTrue(overview.isFinishing)
    }
}
