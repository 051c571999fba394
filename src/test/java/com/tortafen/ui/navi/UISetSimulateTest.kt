package com.tortafen.ui.navi

import android.graphics.Bitmap
import android.os.Looper
import androidx.core.view.drawToBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import app.common.IntentFactory
import app.common.IntentTarget
import app.navi2.NaviBridge
import app.startup.SubscriptionManager
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.navi.NaviGuidance
import com.tortafen.navi.NaviState
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.info.PoiInfoActivity2
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.waitFor
import java.time.Duration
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * RTE-04: a place page's "simulate" sets the place as the simulated drive's destination; starting plans the route and
 * opens its preview, whose start runs the simulated drive on the map.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UISetSimulateTest {
    @get:Rule val api = WebApiRule()

    @After
    fun unsubscribe() = SubscriptionManager.getInstance().refresh(RuntimeEnvironment.getApplication())

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun placeIsSimulatedFromItsPage() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        val place = PoiSearch.searchKeywordList("taipei zoo").single()
        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, PoiInfoActivity2.IntentFactory.createFromResult(map, UIInfoPOIInfo::class.java, place)).setup().get()
        shadowOf(page).clickMenuItem(32)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        val setup = shadowOf(page).nextStartedActivity
        assertEquals(UISetSimulate::class.java.name, setup.component?.className)

        val simulate = Robolectric.buildActivity(UISetSimulate::class.java, setup).setup().get()
        assertEquals("模擬導航", simulate.actionBar?.title)  // the bar names the page, not the app
        shadowOf(simulate).clickMenuItem(32768)
        idle()
        assertTrue(NaviBridge.isGuideAble())
        val previewIntent = shadowOf(simulate).nextStartedActivity
        assertEquals(RouteActivity::class.java.name, previewIntent?.component?.className)

        // The preview's start (a subscriber's) runs the simulated drive on the map: the simulation bar shows, the car moves on.
        EngineStart.subscribe(app)
        val preview = Robolectric.buildActivity(RouteActivity::class.java, previewIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ComposeScreen.click(preview, "開始導航")
        waitFor { shadowOf(preview).peekNextStartedActivity() != null }
        assertEquals(1, NaviState.getDemoState())
        val drive = Robolectric.buildActivity(MapViewActivity::class.java, shadowOf(preview).nextStartedActivity).setup()
        val guided = drive.get()
        waitFor { ComposeScreen.nodes(guided).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Fast") == true } }
        val car = NaviBridge.getCarPos().y
        waitFor { NaviBridge.getCarPos().y != car }
        // The simulation bar's slider follows the way driven (RG_GetPastDist against the route's length).
        waitFor { ComposeScreen.nodes(guided).any { (it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current ?: 0f) > 0f } }
        // The bar's play/pause holds the drive and shows play, its slider places the car along the route, and the next
        // play/pause lets the drive go on and shows pause again.
        fun bar(description: String) = ComposeScreen.nodes(guided).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        fun playIcon() = ComposeScreen.layOut(guided.window.decorView).let { bar("Play or Pause").boundsInWindow }
            .let { Bitmap.createBitmap(guided.window.decorView.drawToBitmap(), it.left.toInt(), it.top.toInt(), it.width.toInt(), it.height.toInt()) }
        val pause = playIcon()
        ComposeScreen.tap(guided, bar("Play or Pause"))
        val held = NaviBridge.getCarPos().y
        waitFor { !playIcon().sameAs(pause) }
        assertEquals(held, NaviBridge.getCarPos().y)
        val half = NaviBridge.RouteGuide.getProxyInteger17() / 2
        ComposeScreen.nodes(guided).mapNotNull { it.config.getOrNull(SemanticsActions.SetProgress) }.single().action!!.invoke(0.5f)
        assertEquals(half.toDouble(), NaviBridge.RouteGuide.getPastDist().toDouble(), 1.0)
        ComposeScreen.tap(guided, bar("Play or Pause"))
        waitFor { playIcon().sameAs(pause) && NaviBridge.RouteGuide.getPastDist() > half + 1 }
        // The next turn's distance (the guidance plan's turn, which the preview cleared) is the car's and falls as it drives.
        val ahead = NaviGuidance.GuideState.getGuideDist()
        assertTrue(ahead > 0)
        waitFor { NaviGuidance.GuideState.getGuideDist() in 1 until ahead }
        // The side bar's stop reads whole beside the simulation bar, upright and turned, and a finger on it ends the drive.
        fun clearStop(screen: MapViewActivity): SemanticsNode {
            ComposeScreen.layOut(screen.window.decorView)
            val stop = ComposeScreen.nodes(screen).first { "停止" in it.texts() }
            val bar = ComposeScreen.nodes(screen).filter { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { d -> d in setOf("Start Flag", "End Flag", "Stop", "hide") } }
            assertFalse(bar.any { it.boundsInWindow.overlaps(stop.boundsInWindow) })
            return stop
        }
        clearStop(guided)
        RuntimeEnvironment.setQualifiers("+land")
        val turned = drive.configurationChange().visible().get()
        idle()
        val stop = clearStop(turned)
        // Turned, the next turn's unit reads whole beside its distance.
        val unit = ComposeScreen.nodes(turned).first { it.texts().any { t -> t in setOf("公里", "公尺") } }
        val layout = mutableListOf<TextLayoutResult>().also { unit.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }
        assertFalse(layout.single().isLineEllipsized(0))
        // The bar's hide button folds it to its show button, which brings it back.
        fun turnedBar(d: String) = ComposeScreen.nodes(turned).filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(d) == true }
        repeat(2) { ComposeScreen.tap(turned, turnedBar("hide").single()); assertEquals(it == 1, turnedBar("Fast").isNotEmpty()) }
        ComposeScreen.tap(turned, stop)
        waitFor { NaviState.getDemoState() == 0 }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
