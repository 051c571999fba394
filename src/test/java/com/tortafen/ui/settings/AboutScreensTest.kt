package com.tortafen.ui.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIBrowser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ABT-*: the about screen opens the terms, and the version screen shows the app's and the engine's versions. */
@RunWith(RobolectricTestRunner::class)
class AboutScreensTest {

    @Test
    fun aboutOpensTheTermsAndPrivacyPages() {
        val about = Robolectric.buildActivity(UIAboutNaviKing::class.java).setup().get()
        about.findViewById<View>(R.id.tv_registration_terms).performClick()
        assertEquals(UIBrowser::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
        about.findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals(UIBrowser::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
    }

    @Test
    fun versionScreenShowsTheEngineVersion() {
        val screen = Robolectric.buildActivity(UIAboutNaviKingVersionInfo::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        walk(root(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        assertTrue(texts.toString(), "stand-in" in texts)
    }
}
