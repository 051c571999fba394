package com.tortafen.car.navigation.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviController
import com.tortafen.navi.TargetPointUtil
import app.navi.route.VehicleTypeManager
import app.startup.SubscriptionManager
import com.tortafen.ui.info.UiAutoSearchInfoMainActivity
import com.tortafen.ui.navi.RouteListActivity
import java.time.Duration
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.geometry.Rect
import androidx.core.view.drawToBitmap

/**
 * MAP-01: the main screen the splash opens when location is granted (IntentFactory's intent) opens
 * the search, keeps voice commands behind the subscription, and asks before leaving the app; its labels are readable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoMainActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks the innermost clickable Compose node that shows the text. */
    private fun click(view: View, text: String): Boolean {
        fun shows(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.children.any { shows(it) }
        fun find(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull { find(it) } ?: n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && shows(it) }
        if (view is ViewRootForTest) return find(view.semanticsOwner.unmergedRootSemanticsNode)?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
        return view is ViewGroup && (0 until view.childCount).any { click(view.getChildAt(it), text) }
    }

    /** The bounds of the Compose texts the view shows. */
    private fun textBounds(view: View): List<Rect> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        if (view is ViewRootForTest) return all(view.semanticsOwner.unmergedRootSemanticsNode).filter { it.config.getOrNull(SemanticsProperties.Text) != null }.map { it.boundsInRoot }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { textBounds(view.getChildAt(it)) } else emptyList()
    }

    @Test
    fun mainScreenOpensSearchKeepsVoiceBehindSubscriptionAndAsksBeforeLeaving() {
        val app = EngineStart.start()
        val screen = Robolectric.buildActivity(AutoMainActivity::class.java, IntentFactory.createIntent(IntentTarget.AUTO_MAIN_ACTIVITY, app)).setup().get()
        idle()
        assertEquals(app.getString(R.string.menu_home), screen.actionBar?.title)  // the bar names the page, not the app
        val content = screen.findViewById<View>(R.id.compose_view)
        // CAR-15: its white labels lie apart on a dark ground.
        assertEquals(app.getColor(R.color.android_auto_background), content.drawToBitmap().getPixel(1, content.height - 2))
        val labels = textBounds(content)
        labels.forEachIndexed { i, a -> labels.drop(i + 1).forEach { b -> assertFalse("$a overlaps $b", a.overlaps(b)) } }
        // Its buttons are labelled in the app's words, not in English.
        assertFalse(ComposeScreen.texts(screen).any { Regex("[A-Za-z]").containsMatchIn(it) })
        assertTrue(click(content, app.getString(R.string.ga_event_search_page)))
        assertEquals(UiAutoSearchInfoMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(click(content, app.getString(R.string.event_setting_in_navi_voice)))
        assertEquals(UINewSubscriptionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        // Back asks first: cancelling stays, confirming leaves the app.
        screen.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(click(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.cancel_button_message)))
        idle()
        assertFalse(screen.isFinishing)
        screen.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(click(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.end_button_message)))
        idle()
        assertTrue(screen.isFinishing)
    }

    /** While the phone guides (no car session), the screen shows the route button, which opens the route's turn list. */
    @Test
    fun routeButtonShowsWhileThePhoneGuidesAndOpensTheTurnList() {
        val app = EngineStart.start()
        // A subscriber (as the store would have confirmed), behind the subscription gate.
        EngineStart.subscribe(app)
        try {
            // A route to 市政府, planned and guided as the phone's route preview starts it.
            val target = TargetPointUtil.getRouteState().apply { setDestination(TargetPoint(30506000, 2770000, targetName = "市政府")) }
            NaviController.calculateRoute(app, app.engineService!!.engine!!, target, VehicleTypeManager.getDefaultRoutePlanOption(app))
            NaviController.prepareNaviScreen(app, simulate = false)
            val screen = Robolectric.buildActivity(AutoMainActivity::class.java, IntentFactory.createIntent(IntentTarget.AUTO_MAIN_ACTIVITY, app)).setup().get()
            // The screen checks the navigation state every half second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(click(screen.findViewById(R.id.compose_view), app.getString(R.string.event_setting_in_route_list)))
            assertEquals(RouteListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        } finally {
            SubscriptionManager.getInstance().refresh(app)
        }
    }
}
