package com.tortafen.ui.info

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.search2.SearchState
import app.search2.SearchViewModel
import com.tortafen.WebApiRule
import com.tortafen.engine.model.KwPosition
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.SecureSettingManager
import com.tortafen.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** SRC-03: a keyword typed in the search box lists the places it finds, and a tapped one opens its information page. */
@RunWith(RobolectricTestRunner::class)
class FuzzySearchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    private fun root(view: View): SemanticsNode? {
        // Laid out first: the host here draws no frames, where Compose would lay out what changed.
        if (view is ViewRootForTest) return view.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }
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

    private fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun nodes(screen: FuzzySearchResultActivity) = all(root(screen.window.decorView)!!)

    private fun node(screen: FuzzySearchResultActivity, text: String) =
        nodes(screen).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(text) } }

    private fun shows(screen: FuzzySearchResultActivity, text: String) = node(screen, text) != null

    /** Taps the text where it is drawn, as a finger would (the "更多結果" button takes touches, not clicks). */
    private fun touch(screen: FuzzySearchResultActivity, text: String) {
        val at = node(screen, text)!!.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, action, at.x, at.y, 0))
        }
    }

    /**
     * A keyword only the web place search knows: the web's places are listed nearest first, "更多結果" pages on
     * until an empty page ends paging, and a chosen one opens its place page at the web's position. A keyword
     * no one knows offers the web search ("點此搜尋"), which says that the server didn't answer while the web API is
     * unreachable and then that nothing was found.
     */
    @Test
    fun keywordOnlyTheWebKnowsListsWebPlacesThatOpen() {
        EngineStart.build()
        val screen = Robolectric.buildActivity(FuzzySearchResultActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(screen)[SearchViewModel::class.java]
        fun type(text: String) = nodes(screen).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        fun rows() = (viewModel.stateFlow.value as? SearchState.SearchResult)?.list.orEmpty()
        // Never signed in and the web API unreachable, the web search says the server didn't answer (its null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        type("Qwertz")
        until { shows(screen, "點此搜尋") }
        touch(screen, "點此搜尋")
        until { shows(screen, "伺服器沒有回應") }
        api.reachable()
        touch(screen, "點此搜尋")
        until { shows(screen, "很抱歉，沒有符合此條件的結果") }

        type("Night Market")
        until { rows().size == 5 }
        assertEquals("Huaxi Street Night Market", rows()[0].displayName)
        // The button follows the rows: scrolled to, as the driver would.
        fun loadMore() {
            nodes(screen).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 2000f)
            until { shows(screen, "更多結果") }
            touch(screen, "更多結果")
        }
        loadMore()
        until { rows().size == 7 }
        loadMore()
        until { shows(screen, "沒有更多結果了") }
        // The first row's click, as the list hands it to the view model (a web row).
        viewModel.requestPage(0, true)
        until { shadowOf(screen).peekNextStartedActivity() != null }
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(UIInfoPOIInfo::class.java.name, page.component!!.className)
        // The loading dialog showed during the web call and is gone once the page opens.
        assertTrue(ShadowDialog.getLatestDialog().let { it != null && !it.isShowing })
        assertEquals("Huaxi Street Night Market", page.getStringExtra("WGS84TargetName"))
        @Suppress("DEPRECATION")
        val position = page.getParcelableExtra<KwPosition>("WGS84KwPostion")!!
        assertEquals(25.0375, position.lat, 1e-6)
    }
}
