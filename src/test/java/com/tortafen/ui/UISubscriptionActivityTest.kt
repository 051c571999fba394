package com.tortafen.ui

import com.tortafen.waitFor
import android.app.Activity
import android.content.ComponentName
import android.app.AlertDialog
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.widget.Button
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.startup.SubscriptionManager
import com.google.gson.JsonObject
import com.tortafen.CloseActivity
import com.tortafen.billing.ChtBillingVerifyWorker
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.login.UILoginMain
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * SUB-02: the carrier-billing subscription page, started for a result from a running screen as its
 * own start(activity, requestCode) does, shows one title bar (its AppCompat bar). Verifying off the
 * carrier's network fails and says so; a guest's login button opens sign-in; back without a
 * subscription leaves for navigation. On the carrier's network with a receipt the back end
 * confirmed, the new subscriber is welcomed and back returns to the caller.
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

    @After
    fun forgetTheSubscription() {
        SubscriptionManager.getInstance().refresh(app)
        ChtBillingVerifyWorker.chtUseCaseCachedSubscription = null
    }

    private fun openScreen(): UISubscriptionActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        UISubscriptionActivity.start(caller, 7)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return Robolectric.buildActivity(UISubscriptionActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun guestVerifiesOffTheCarrierNetworkThenSignsInOrLeaves() {
        val screen = openScreen()
        assertNull(screen.actionBar)
        assertTrue(screen.supportActionBar!!.isShowing && screen.findViewById<Button>(R.id.verifyButton).isShown)
        assertEquals("訂閱方案", screen.supportActionBar!!.title)  // the bar names the page, not the app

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

    @Test
    fun carrierSubscriberIsWelcomedAndBackReturnsToTheCaller() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperator("46692")
        val mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(mobile)
        api.server.hold("BillingReceipt/Android", JsonObject().apply {
            addProperty("productId", "monthly")
            addProperty("purchaseToken", "cht-2")
        })
        api.server.confirmReceipt("cht-2", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        val screen = openScreen()

        screen.findViewById<Button>(R.id.verifyButton).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { shadowOf(it).title == app.getString(R.string.welcome_navikingTM) } == true }
        assertTrue(SubscriptionManager.getInstance().isSubscribed(app))

        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
