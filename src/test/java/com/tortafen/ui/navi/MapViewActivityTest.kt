package com.tortafen.ui.navi

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import app.common.IntentFactory
import app.common.IntentTarget
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.ReadableTextTest
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.standin.ShadowKwEngineJni
import com.tortafen.model.navi.WinDefine
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** MAP-02: the splash starts the engine, then the map screen with the intent IntentFactory builds for it; its buttons open their screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapViewActivityTest {
    /** The engine started, the map screen opened with the intent IntentFactory builds for it and settled. */
    private fun openMap(): MapViewActivity {
        val app = EngineStart.start()
        return Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun mapScreenDrawsItsOverlayFromTheEngine() {
        val activity = openMap()
        assertFalse(activity.isFinishing)
        // The overlay is drawn only while the engine's navigation flow is there.
        val compose = activity.findViewById<ViewGroup>(R.id.compose_view).getChildAt(0) as ViewRootForTest
        assertTrue(compose.semanticsOwner.unmergedRootSemanticsNode.children.isNotEmpty())
        // The map's buttons: search opens the search screen, voice stops at the subscription, settings opens its sheet.
        ComposeScreen.click(activity, "搜尋")
        assertEquals(UIInfoMain::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        ComposeScreen.click(activity, "語音")
        assertEquals(UINewSubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        ComposeScreen.click(activity, "設定")
        assertTrue("導航設定" in ComposeScreen.texts(activity))
        ComposeScreen.layOut(activity.window.decorView)
        ReadableTextTest.assertReadable(activity, "導航設定", "導航視角", "3D鳥瞰", "即時路況")
        // It offers the vehicle types to pick from.
        assertTrue(ComposeScreen.nodes(activity).any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("SCOOTER") })
        // Its routing row lists the routing methods by name.
        ComposeScreen.click(activity, "客車")
        ComposeScreen.layOut(activity.window.decorView)
        ReadableTextTest.assertReadable(activity, "規劃設定", "最短路徑")
        // Exit asks for a second press first.
        ComposeScreen.click(activity, "離開")
        assertEquals("再按一次離開程式", ShadowToast.getTextOfLatestToast())
    }

    /** The stand-in's engine, with the map's touch and surface calls kept for the test to read. */
    @Implements(KwEngineJni::class)
    class EngineCalls : ShadowKwEngineJni() {
        companion object {
            val calls = mutableListOf<String>()
            @JvmStatic @Implementation fun UI_OnTouch(type: Int, x: Int, y: Int, flags: Int): Boolean { calls += "touch $type"; return false }
            @JvmStatic @Implementation fun MV3D_OnSurfaceCreated(surface: Surface) { calls += "created" }
            @JvmStatic @Implementation fun MV3D_OnSurfaceDestroyed(surface: Surface) { calls += "destroyed" }
            @JvmStatic @Implementation fun MV3D_WaitRendering(wait: Boolean) { calls += "wait $wait" }
        }
    }

    @Test
    @Config(shadows = [EngineCalls::class])
    fun mapTellsTheEngineOfAPressAndItsRelease() {
        val activity = openMap()
        val map = activity.findViewById<SurfaceView>(R.id.map_view)
        EngineCalls.calls.clear()
        // A tap: the finger goes down and lifts again.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        assertEquals(listOf("touch ${WinDefine.WM_LBUTTONDOWN}", "touch ${WinDefine.WM_LBUTTONUP}"), EngineCalls.calls)
    }

    @Test
    @Config(shadows = [EngineCalls::class])
    fun mapTellsTheEngineOfItsSurfaceComingAndGoing() {
        val activity = openMap()
        // Robolectric's holder has no surface; this one hands out a surface, as a device's does.
        val fake = shadowOf(activity.findViewById<SurfaceView>(R.id.map_view)).fakeSurfaceHolder
        val holder = object : SurfaceHolder by fake { override fun getSurface() = Surface(SurfaceTexture(0)) }
        EngineCalls.calls.clear()
        fake.callbacks.forEach { it.surfaceCreated(holder) }
        fake.callbacks.forEach { it.surfaceDestroyed(holder) }
        assertEquals(listOf("created", "destroyed"), EngineCalls.calls)
    }

    @Test
    @Config(shadows = [EngineCalls::class])
    fun mapDrawsWhileShownAndHoldsDrawingWhilePaused() {
        // MV3D_WaitRendering(true) holds the engine's drawing, false lets it draw.
        EngineCalls.calls.clear()
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, EngineStart.start())).setup()
        assertEquals("wait false", EngineCalls.calls.last { it.startsWith("wait") })
        map.pause()
        assertEquals("wait true", EngineCalls.calls.last { it.startsWith("wait") })
        map.resume()
        assertEquals("wait false", EngineCalls.calls.last { it.startsWith("wait") })
    }
}
