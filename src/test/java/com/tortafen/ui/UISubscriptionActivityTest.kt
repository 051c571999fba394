package com.tortafen.ui

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.widget.Button
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.tortafen.CloseActivity
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.login.UILoginMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * SUB-02: the carrier-billing subscription page, started for a result from a running screen as its
 * own start(activity, requestCode) does. Verifying off the carrier's network fails and says so; a
 * guest's login button opens sign-in; back without a subscription leaves for navigation.
 */
@RunWith(RobolectricTestRunner::class)
class UISubscriptionActivityTest {
    @get:Rule val api = WebApiRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app).declareComponentUnbindable(ComponentName(app, EngineService::class.java))
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun guestVerifiesOffTheCarrierNetworkThenSignsInOrLeaves() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UISubscriptionActivity.start(caller, 7)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val screen = Robolectric.buildActivity(UISubscriptionActivity::class.java, started.intent).setup().get()
        assertTrue(screen.findViewById<Button>(R.id.verifyButton).isShown)

        screen.findViewById<Button>(R.id.verifyButton).performClick()
        waitFor { ShadowToast.showedToast("驗證失敗") }
        assertFalse(screen.isFinishing)

        val login = screen.findViewById<Button>(R.id.loginButton)
        assertEquals("登入/註冊", login.text.toString())
        login.performClick()
        assertEquals(UILoginMain::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(CloseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
