package com.tortafen.ui.navi

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MAP-02: the splash starts the engine, then the map screen with the intent IntentFactory builds for it. */
@RunWith(RobolectricTestRunner::class)
class MapViewActivityTest {
    @Test
    fun mapScreenDrawsItsOverlayFromTheEngine() {
        val app = EngineStart.start()
        val activity = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // The overlay is drawn only while the engine's navigation flow is there.
        val compose = activity.findViewById<ViewGroup>(R.id.compose_view).getChildAt(0) as ViewRootForTest
        assertTrue(compose.semanticsOwner.unmergedRootSemanticsNode.children.isNotEmpty())
    }
}
