package com.tortafen.ui.subscription

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.startup.SubscriptionManager
import com.android.billingclient.api.BillingClient
import com.google.gson.JsonObject
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.UISubscriptionStatus
import com.tortafen.ui.settings.UISettingsTotalActivity
import org.junit.After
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
import store.ShadowBillingClientImpl

/**
 * SUB-01: the settings screen's subscription entry opens the paywall, which shows the plans on
 * sale at the store's price; buying reaches the store, which can't be paid here; a restore with
 * nothing in the store finds no order, and a store purchase that the back end confirms is posted
 * as the receipt, ending the paywall with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class UINewSubscriptionActivityTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun emptyStore() {
        ShadowBillingClientImpl.reset()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, EngineService::class.java))
    }

    @After
    fun forgetThePurchase() {
        // The posted receipt saved a subscription in the secure settings, which outlive the test.
        SubscriptionManager.getInstance().refresh(app)
        ShadowBillingClientImpl.reset()
        // The process-wide billing client still holds the store's purchase: it asks the emptied store again.
        val billing = BillingClientLifecycle.getInstance(app)
        billing.queryPurchases()
        waitFor { billing.purchases.value.isEmpty().takeIf { it } }
    }

    private fun <T> waitFor(done: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.screenTexts() = ComposeScreen.texts(this)

    private fun Activity.tap(label: String) = ComposeScreen.click(this, label)

    @Test
    fun paywallFromSettingsShowsThePlansAndPostsAConfirmedPurchase() {
        server.hold("SubscriptionProducts/1", JsonObject().apply { addProperty("OSType", 1); addProperty("productId", "monthly") })
        ShadowBillingClientImpl.setProduct("monthly", "monthly", 150_000_000, "$150.00")
        ShadowBillingClientImpl.setProduct("annually", "annually", 1_490_000_000, "$1490.00")
        val settings = Robolectric.buildActivity(UISettingsTotalActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.btn_subs_status).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val started = shadowOf(settings).nextStartedActivityForResult
        assertEquals(UINewSubscriptionActivity::class.java.name, started.intent.component?.className)

        val paywall = Robolectric.buildActivity(UINewSubscriptionActivity::class.java, started.intent).setup().get()
        val monthly = app.getString(R.string.monthly_plan_title)
        waitFor { paywall.screenTexts().takeIf { texts -> "$monthly 150" in texts } }
        assertFalse(paywall.screenTexts().any { it.startsWith(app.getString(R.string.annually_plan_title)) })

        paywall.tap(app.getString(R.string.subscription_for_30_day_free))
        waitFor { ShadowToast.showedToast("發生錯誤:\$ERROR(${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE})").takeIf { it } }

        // Nothing in the store: the restore finds no order.
        paywall.tap(app.getString(R.string.subscription_restore))
        waitFor { ShadowToast.showedToast("查無訂單").takeIf { it } }
        assertFalse(paywall.isFinishing)

        ShadowBillingClientImpl.setPurchase(app.packageName, "monthly", "token-7")
        server.confirmReceipt("token-7", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        paywall.tap(app.getString(R.string.subscription_restore))
        waitFor { paywall.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).resultCode)
        assertTrue(SubscriptionManager.getInstance().isSubscribed(app))

        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals(UISubscriptionStatus::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}
