package com.tortafen.ui.navi

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common.IntentFactory
import app.common.IntentTarget
import app.navi2.NaviBridge
import app.startup.SubscriptionManager
import com.tortafen.ComposeScreen
import com.tortafen.NaviKingApp
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.enums.EngineCallbackMessageEnum
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.NaviState
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AppSettings
import com.tortafen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * RTE-01: a place picked on the map screen becomes the destination; the engine plans the route and
 * its preview lists it; its start goes through the subscription and then starts guidance on the map, which shows
 * the guidance panel (no simulation bar); the panel opens the turn list, and stop ends guidance.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouteActivityTest {
    @get:Rule val api = WebApiRule()

    private lateinit var app: NaviKingApp

    @After
    fun unsubscribe() = SubscriptionManager.getInstance().refresh(app)

    /** Picks the zoo on the map, previews its route and starts it behind the subscription; the map it opens, showing guidance. */
    private fun guidedMap(): MapViewActivity {
        // Location permitted, so the tracker that the engine's start makes registers the updates watched below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val mapping = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup()
        val map = mapping.get()
        map.startPathPlan(PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single()))
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertTrue(NaviBridge.isGuideAble())
        val next = shadowOf(map).nextStartedActivity
        assertEquals(RouteActivity::class.java.name, next?.component?.className)
        // With the background GPS setting off, the app going to the background (its one activity stopped) with only the
        // preview's route held, no guidance, stops the location updates.
        AppSettings.setBackgroundReceiveGpsSignal(app, false)
        mapping.pause().stop()
        assertTrue(shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdateListeners.isEmpty())
        val preview = Robolectric.buildActivity(RouteActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(preview.isFinishing)
        // The preview lists the planned route with its toll; its start asks an unpaid user to subscribe first.
        assertTrue("過路費0元" in ComposeScreen.texts(preview))
        ComposeScreen.layOut(preview.window.decorView)
        ReadableTextTest.assertReadable(preview, "取消", "路徑", "開始導航")
        // 路徑 opens the route list; a row opens its section's 路段資訊, whose back arrow returns to the plan list with its start.
        ComposeScreen.click(preview, "路徑")
        ComposeScreen.layOut(preview.window.decorView)
        ComposeScreen.tap(preview, "一般道路")
        assertTrue(ComposeScreen.texts(preview).containsAll(listOf("路段資訊", "一般道路", "2783km")))
        ComposeScreen.tap(preview, ComposeScreen.nodes(preview).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("left arrow") == true })
        assertTrue("開始導航" in ComposeScreen.texts(preview))
        ComposeScreen.click(preview, "開始導航")
        val paywall = shadowOf(preview).nextStartedActivityForResult
        assertEquals(UINewSubscriptionActivity::class.java.name, paywall.intent.component?.className)
        // Subscribed there, guidance starts on the map.
        EngineStart.subscribe(app)
        shadowOf(preview).receiveResult(paywall.intent, Activity.RESULT_OK, null)
        waitFor { shadowOf(preview).peekNextStartedActivity() != null }
        val mapIntent = shadowOf(preview).nextStartedActivity
        assertEquals(MapViewActivity::class.java.name, mapIntent.component?.className)
        assertTrue(NaviController.isNavigating())
        // The paywall's intent stays in Robolectric's started list: cleared, so it can't pass for what the map starts.
        shadowOf(preview).clearNextStartedActivities()
        // The map shows the guidance panel: the next turn at the end of the straight line, 2783 km ahead.
        val guided = Robolectric.buildActivity(MapViewActivity::class.java, mapIntent).setup().get()
        waitFor { "2783" in ComposeScreen.texts(guided).map { it.trim() } }
        // Beside it what is left of the route: its distance, time (the engine's minutes) and the clock time at arrival.
        waitFor { ComposeScreen.texts(guided).any { Regex("2783km  77小時\\d+分  \\d\\d:\\d\\d").matches(it) } }
        return guided
    }

    @Test
    fun pickedPlaceIsPlannedAndPreviewed() {
        // Guidance by GPS shows no simulation bar (Fast/Slow/Play).
        val guided = guidedMap()
        assertFalse(ComposeScreen.nodes(guided).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Fast") == true })
        // A business member's arrival, 3.4 km on, shows this trip's report (the ESG step) over the map.
        AppSettings.BusinessUser.setBusinessUser(app, true)
        for (y in listOf(2769662, 2773062)) app.engineService!!.engine!!.gps.SYS_SetCarPos(306966, y)
        app.engineService!!.onMessageCallback(EngineCallbackMessageEnum.TOUCH_DOWN_END.value)
        waitFor { "里程  3.4 km" in ComposeScreen.dialogTexts() }
        val report = ShadowDialog.getLatestDialog().window!!.decorView
        // The saving label (節省) on the report's white reads at 4.5:1.
        ReadableTextTest.assertReadable(guided, "節省", within = report)
        // Its close (a button that answers a finger) clears the trip state: no later map shows the report.
        ComposeScreen.tap(report, "關閉")
        waitFor { ComposeScreen.dialogTexts().isEmpty() }
        // The close also set the view mode to 1 (setDriveMode), kept in NaviSettings' process-wide preferences: set back for later tests.
        NaviSettings.setViewMode(app, 0, true)
    }

    /**
     * RTE-02, MAP-02: the guided map's texts lie apart; a finger on the guidance panel's next turn opens the route's
     * turn list; a finger on the map keeps the route.
     */
    @Test
    fun guidancePanelOpensTheTurnList() {
        val guided = guidedMap()
        ComposeScreen.layOut(guided.window.decorView)
        val texts = ComposeScreen.nodes(guided).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.let { "$it" to n.boundsInWindow } }
        texts.forEachIndexed { i, (a, at) -> texts.drop(i + 1).forEach { (b, bt) -> assertFalse("$a overlaps $b", at.overlaps(bt)) } }
        ComposeScreen.tap(guided, "2783")
        waitFor { shadowOf(guided).peekNextStartedActivity() != null }
        assertEquals(RouteListActivity::class.java.name, shadowOf(guided).nextStartedActivity.component?.className)
        // A tap on the map picks the place under it (move mode); guidance goes on.
        val root = guided.window.decorView
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.width / 2f, root.height / 2f, 0))
        assertTrue(NaviController.isNavigating() && NaviBridge.isGuideAble())
    }

    /** The side bar's stop ends guidance: the guidance panel and the stop button go. */
    @Test
    fun stopEndsGuidance() {
        val guided = guidedMap()
        ComposeScreen.click(guided, "停止")
        waitFor { "2783" !in ComposeScreen.texts(guided).map { it.trim() } && "停止" !in ComposeScreen.texts(guided) }
        assertFalse(NaviController.isNavigating())
        // A business member's simulated drive of the route after the stop shows no trip report at its end: no guided trip.
        AppSettings.BusinessUser.setBusinessUser(app, true)
        val simulate = Robolectric.buildActivity(RouteActivity::class.java, RouteActivity.newIntent(app, true, false)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ComposeScreen.click(simulate, "開始導航")
        waitFor { NaviState.getDemoState() == 1 }
        app.engineService!!.onMessageCallback(EngineCallbackMessageEnum.TOUCH_DOWN_END.value)
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals(emptyList<String>(), ComposeScreen.dialogTexts().filter { "里程" in it })
    }
}
