package app.navigation2

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class AboutVersionTest {
    private fun texts(showCamera: Boolean): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AboutVersion("1.2.3", "map-9", "engine-4", "cam-7", showCamera, "/maps", "/user") }
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun findRoot(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun versionsShowAndCameraLineFollowsItsFlag() {
        val shown = texts(true)
        assertTrue(shown.containsAll(listOf("1.2.3", "map-9", "engine-4", "cam-7", "/maps", "/user")))
        assertFalse(texts(false).contains("cam-7"))
    }
}
