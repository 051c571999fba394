package com.tortafen.ui.info

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.WebApiRule
import com.tortafen.navi.RouteInfo
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SRC-16: on the search hub for car users, the saved home becomes the target and its route is planned and previewed. */
@RunWith(RobolectricTestRunner::class)
class AutoSearchHubTest {
    @get:Rule val api = WebApiRule()

    private fun root(view: View): SemanticsNode? {
        if (view is ViewRootForTest) return view.semanticsOwner.unmergedRootSemanticsNode
        if (view is ViewGroup) for (i in 0 until view.childCount) root(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun homeIsRouted() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        // The route's targets live in a process-wide object that earlier tests may have filled: start with none, as a new start does.
        RouteInfo.getInstance().reset()
        AppSettings.setHomeLocation(app, 7, "Xinguang Road Section 2", "Zoo", "Taipei City", 308648, 2765715, 0)

        val hub = Robolectric.buildActivity(UiAutoSearchInfoMainActivity::class.java, UiAutoSearchInfoMainActivity.createIntent(app)).setup().get()
        idle()
        // The innermost clickable that holds the home entry's label.
        val home = all(root(hub.window.decorView)!!).last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "回家" } }
        }
        home.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(RouteActivity::class.java.name, shadowOf(hub).nextStartedActivity?.component?.className)
    }
}
