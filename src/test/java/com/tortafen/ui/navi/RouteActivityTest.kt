package com.tortafen.ui.navi

import android.os.Looper
import app.common.IntentFactory
import app.common.IntentTarget
import app.navi2.NaviBridge
import com.tortafen.WebApiRule
import com.tortafen.navi.PoiSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** RTE-01: a place picked on the map screen becomes the destination; the engine plans the route and its preview opens. */
@RunWith(RobolectricTestRunner::class)
class RouteActivityTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun pickedPlaceIsPlannedAndPreviewed() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        map.startPathPlan(PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single()))
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertTrue(NaviBridge.isGuideAble())
        val next = shadowOf(map).nextStartedActivity
        assertEquals(RouteActivity::class.java.name, next?.component?.className)
        val preview = Robolectric.buildActivity(RouteActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(preview.isFinishing)
    }
}
