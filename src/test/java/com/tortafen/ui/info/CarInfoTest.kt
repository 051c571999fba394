package com.tortafen.ui.info

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * PRK-11: car info, opened as the fee query opens it to bind a car, shows the car form that its view
 * model (from the app's Hilt view-model map) fills, under its title bar 愛車資料.
 */
@RunWith(RobolectricTestRunner::class)
class CarInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, into)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.children.forEach { collect(it, into) }
    }

    @Test
    fun carFormOpensForBinding() {
        val screen = Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).setup().get()
        ShadowLooper.idleMainLooper()
        val shown = texts(screen.window.decorView)
        assertTrue(shown.toString(), "愛車資料" in shown && "請設定汽車資料" in shown && "車牌" in shown)
    }
}
