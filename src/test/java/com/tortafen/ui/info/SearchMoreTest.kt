package com.tortafen.ui.info

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SRC-11: each entry of the "more search" grid opens its search screen. */
@RunWith(RobolectricTestRunner::class)
class SearchMoreTest {
    private fun root(view: View): SemanticsNode? {
        if (view is ViewRootForTest) return view.semanticsOwner.unmergedRootSemanticsNode
        if (view is ViewGroup) for (i in 0 until view.childCount) root(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The clickable node that holds [text], itself or as a child. */
    private fun clickable(node: SemanticsNode, text: String): SemanticsNode? {
        val texts = (listOf(node) + node.children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
        if (node.config.getOrNull(SemanticsActions.OnClick) != null && texts.any { it.text == text }) return node
        return node.children.firstNotNullOfOrNull { clickable(it, text) }
    }

    @Test
    fun entriesOpenTheirSearches() {
        val screen = Robolectric.buildActivity(UiInfoSearchMoreActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val expected = mapOf(
            screen.getString(R.string.search_more_phone) to UIInfoPhone::class.java,
            screen.getString(R.string.search_more_contacts) to UIInfoContact::class.java,
            screen.getString(R.string.search_more_coordinates) to UIInfoLocation::class.java,
            screen.getString(R.string.search_more_gps_photo) to UIInfoGPSPhoto::class.java,
            screen.getString(R.string.search_more_intersection) to UIInfoIntersection::class.java,
        )
        for ((label, target) in expected) {
            val node = clickable(root(screen.window.decorView)!!, label)!!
            node.config[SemanticsActions.OnClick].action!!.invoke()
            assertEquals(label, target.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
    }
}
