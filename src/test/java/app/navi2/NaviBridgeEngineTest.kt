package app.navi2

import android.util.Size
import app.navi.guidance.RppType
import app.navi.route.RoutePlanArgument
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.auth.AuthorizationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ST-10 / route: the app's engine bridge runs on the engine stand-in; the licence check refuses. */
@RunWith(RobolectricTestRunner::class)
class NaviBridgeEngineTest {

    private fun initEngine() {
        val size = Size(480, 800)
        assertEquals(0, KwEngineJni.UI_InitializeAll(RuntimeEnvironment.getApplication(), "", "", "", null, size.width, size.height, true))
        NaviBridge.markInitialized()
    }

    @Test
    fun plansRouteBetweenTwoPointsAndCancelsIt() {
        initEngine()
        assertTrue(NaviBridge.RouteGuide.setRpPos(RoutePlanArgument(RppType.RPP_START, 300000, 2770000, 0, "A")))
        assertTrue(NaviBridge.RouteGuide.setRpPos(RoutePlanArgument(RppType.RPP_END, 303000, 2774000, 0, "B")))
        val error = WrapInt(-1)

        assertTrue(NaviBridge.planRoute(false, false, 0, error, false))
        assertEquals(0, error.value)
        assertEquals(1, NaviBridge.getRouteSize())
        assertEquals(5000, NaviBridge.getTotalDist(0))

        assertTrue(NaviBridge.resetRpPos(RppType.RPP_END.code, true))
        assertFalse(NaviBridge.planRoute(false, false, 0, error, false))
        assertEquals(0, NaviBridge.getRouteSize())
    }

    @Test
    fun engineLicenceIsRefused() {
        initEngine()
        assertEquals(AuthorizationState.FAILED, NaviBridge.AuthBridge.verifyAuth("licence", "iv"))
        assertEquals("", NaviBridge.AuthBridge.getBlock())
    }
}
