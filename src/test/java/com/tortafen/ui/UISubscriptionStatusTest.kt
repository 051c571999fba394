package com.tortafen.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.account.billing.BillingChannel
import app.startup.SubscriptionManager
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * SUB-03 subscription status, through SUB-05's AppInitializer.checkSubscription: the server's
 * answer for this device decides; an unpaid device is told so and the page closes.
 */
@RunWith(RobolectricTestRunner::class)
class UISubscriptionStatusTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openStatus(until: (UISubscriptionStatus) -> Boolean): UISubscriptionStatus {
        val page = Robolectric.buildActivity(UISubscriptionStatus::class.java).setup().get()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until(page)) return page
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun unpaidDeviceIsRefusedAndAPaidOneSeesItsPlan() {
        openStatus { it.isFinishing }
        assertEquals(app.getString(R.string.default_error), ShadowToast.getTextOfLatestToast())

        server.setPaid(AppUtils.getUuidString(app), System.currentTimeMillis() + 30L * 86_400_000L)
        // The paid answer is kept as the device's subscription state, and the page stays open.
        val page = openStatus { SubscriptionManager.getPlatform(app) == BillingChannel.GooglePlay }
        assertFalse(page.isFinishing)
        // Its App row opens the store's subscriptions list, an address that a browser handles.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        page.findViewById<android.view.View>(R.id.text_app).performClick()
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(page).nextStartedActivity.dataString)
    }
}
