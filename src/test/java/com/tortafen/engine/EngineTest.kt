package com.tortafen.engine

import android.util.Size
import app.navi.guidance.RppType
import app.navi.route.RoutePlanArgument
import app.navi2.NaviBridge
import com.tortafen.engine.model.RouteIndex
import com.tortafen.jni.HashKey
import com.tortafen.model.auth.AuthorizationState
import com.tortafen.model.map.Twd97
import com.tortafen.model.route.RoutePlanError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ST-10 / route: the app's Engine wrapper and NaviBridge run on the engine stand-in; licence checks refuse. */
@RunWith(RobolectricTestRunner::class)
class EngineTest {

    private val callback = object : EngineCallback {
        override fun onAudioPlay(audio: String?) {}
        override fun onAudioPlayByteArray(array: ByteArray?) {}
        override fun onAudioTextPlay(text: String?, type: Int) {}
        override fun onMessageCallback(msgCode: Int) {}
        override fun onRequestMultiRouteWebResult() {}
        override fun onRouteSearchFinished() = false
    }

    private fun buildEngine(): Engine {
        val (code, engine) = Engine.build(
            RuntimeEnvironment.getApplication(), EnginePath(""), EngineSavePath(""), DeviceId(""),
            callback, Size(480, 800), true
        )
        assertEquals(0, code)
        NaviBridge.markInitialized()
        return engine!!
    }

    @Test
    fun positionIsReadBackAndRouteIsPlannedBetweenTwoPoints() {
        val engine = buildEngine()
        engine.gps.SYS_SetCarPos(302166, 2771172)
        assertEquals(Twd97(302166.0, 2771172.0), engine.systemEngine.carPos)

        NaviBridge.RouteGuide.setRpPos(RoutePlanArgument(RppType.RPP_START, 300000, 2770000, 0, "A"))
        NaviBridge.RouteGuide.setRpPos(RoutePlanArgument(RppType.RPP_END, 303000, 2774000, 0, "B"))
        assertEquals(RoutePlanError.RP_ERROR_SUCCESS, engine.routePlanEngine.routePlan(false, false, false))
        assertEquals(1, engine.routeGuideEngine.getRouteSize())
        assertEquals(5000, engine.routeGuideEngine.getTotalDistance(RouteIndex(0)))

        NaviBridge.resetRpPos(RppType.RPP_END.code, true)
        assertFalse(engine.routePlanEngine.routePlan(false, false, false) == RoutePlanError.RP_ERROR_SUCCESS)
        assertEquals(0, engine.routeGuideEngine.getRouteSize())
    }

    @Test
    fun licenceAndAuthChecksRefuse() {
        buildEngine()
        assertEquals(AuthorizationState.FAILED, NaviBridge.AuthBridge.verifyAuth("licence", "iv"))
        assertEquals("", NaviBridge.AuthBridge.getBlock())
        assertNull(HashKey.GetAuthKey("hw", "code"))
        assertFalse(HashKey.CheckVRActiveCode("code"))
    }
}
