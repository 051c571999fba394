package com.tortafen.ui.info

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.tortafen.WebApiRule
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** POI-07: the fuel price page, opened as the services tab opens it, shows the prices the web API gives. */
@RunWith(RobolectricTestRunner::class)
class RealTimeOilTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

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
    fun pricesAreShown() {
        server.hold("GetOilPrice", JsonObject().apply {
            addProperty("oil92", 29.1)
            addProperty("oil95", 30.6)
            addProperty("oil98", 32.6)
            addProperty("oildiesel", 27.5)
            addProperty("change", 0.2)
            addProperty("forecast", 1)
            addProperty("startdate", 1765756800L)
            addProperty("updatetime", 1765756800L)
        })
        val app = RuntimeEnvironment.getApplication()
        // Opened from the services tab as on a phone: a screen the manifest doesn't declare can't be started.
        shadowOf(app).checkActivities(true)
        val screen = Robolectric.buildActivity(UIInfoRealTimeOilActivity::class.java, ServicesTab.open("即時油價")).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = texts(screen.window.decorView)
            if ("29.1" in shown) break
            Thread.sleep(50)
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("29.1", "30.6", "32.6", "27.5")))
        // Its white header stands on a dark ground.
        assertTrue(Color.luminance((screen.window.decorView.background as ColorDrawable).color) < 0.2f)
    }

    @Test
    fun firstOpenWithoutNetworkSaysSoAndCloses() {
        // No prices fetched before and the web API unreachable: the page says the connection failed and closes (it spun forever).
        val opened = ServicesTab.open("即時油價")
        api.unreachable()
        val screen = Robolectric.buildActivity(UIInfoRealTimeOilActivity::class.java, opened).setup().get()
        waitFor { screen.isFinishing }
        assertEquals("網路連線失敗！", ShadowToast.getTextOfLatestToast())
    }
}
