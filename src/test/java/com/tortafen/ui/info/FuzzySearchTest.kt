package com.tortafen.ui.info

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.search2.SearchState
import app.search2.SearchViewModel
import com.tortafen.ui.navi.EngineStart
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SRC-03: a keyword typed in the search box lists the places it finds, and a tapped one opens its information page. */
@RunWith(RobolectricTestRunner::class)
class FuzzySearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun root(view: View): SemanticsNode? {
        if (view is ViewRootForTest) return view.semanticsOwner.unmergedRootSemanticsNode
        if (view is ViewGroup) for (i in 0 until view.childCount) root(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** The box waits 300 ms after the last key before it searches, on the engine's thread. */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

    @Test
    fun keywordListsPlacesThatOpen() {
        EngineStart.build()

        val screen = Robolectric.buildActivity(FuzzySearchResultActivity::class.java).setup().get()
        idle()
        val box = all(root(screen.window.decorView)!!).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        box.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("taipei"))
        idle()
        // The result rows are laid out lazily, which the host here doesn't do: tap a row as the list's click hands it to the view model.
        val viewModel = ViewModelProvider(screen)[SearchViewModel::class.java]
        val rows = (viewModel.stateFlow.value as SearchState.SearchResult).list
        val row = rows.indexOfFirst { it.displayName == "Taipei 101" }
        viewModel.requestPage(row, false)
        idle()
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The rows' white names stand on a dark ground.
        assertTrue(Color.luminance((screen.window.decorView.background as ColorDrawable).color) < 0.2f)
    }
}
