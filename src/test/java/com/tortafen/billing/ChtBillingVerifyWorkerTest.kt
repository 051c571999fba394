package com.tortafen.billing

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.billing.BillingChannel
import app.startup.SubscriptionManager
import com.google.gson.JsonObject
import com.tortafen.WebApiRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * SUB-06: the subscription screen's verify button runs the CHT billing check (startVerify) on the
 * carrier's network over mobile data. Without a receipt at the back end, or with one it has not
 * confirmed, the check fails; with the confirmed receipt it succeeds, the app holds the
 * subscription and the output tells the screen that a new subscriber came in.
 */
@RunWith(RobolectricTestRunner::class)
class ChtBillingVerifyWorkerTest {
    @get:Rule val api = WebApiRule()
    private val app get() = RuntimeEnvironment.getApplication()
    private val telephony get() = shadowOf(app.getSystemService(TelephonyManager::class.java))

    @Before
    fun onTheCarriersMobileNetwork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        telephony.setNetworkOperator("46692")
        connectTo(ConnectivityManager.TYPE_MOBILE, "MOBILE")
    }

    private fun connectTo(type: Int, name: String) {
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(network, "mTypeName", name)  // the shadow's factory leaves the type's name unset
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
    }

    @After
    fun forgetTheSubscription() {
        SubscriptionManager.getInstance().refresh(app)
        ChtBillingVerifyWorker.chtUseCaseCachedSubscription = null
    }

    private fun verify(): WorkInfo {
        var info: WorkInfo? = null
        ChtBillingVerifyWorker.startVerify(app, true).observeForever { info = it }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            info?.takeIf { it.state.isFinished }?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aReceiptTheBackEndConfirmsIsVerified() {
        assertEquals(WorkInfo.State.FAILED, verify().state)

        api.server.hold("BillingReceipt/Android", JsonObject().apply {
            addProperty("productId", "monthly")
            addProperty("purchaseToken", "cht-1")
        })
        assertEquals(WorkInfo.State.FAILED, verify().state)
        assertFalse(SubscriptionManager.getInstance().isSubscribed(app))

        api.server.confirmReceipt("cht-1", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        val done = verify()
        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        assertTrue(ChtBillingVerifyWorker.isSubscribed(done.outputData))
        assertTrue(SubscriptionManager.getInstance().isSubscribed(app))
        // The back end answers the channel paid through and the plan that the receipt named.
        assertEquals(BillingChannel.ChtBillingCode to "monthly", SubscriptionManager.getPlatform(app) to SubscriptionManager.getPriceInfo(app)?.name)
    }

    @Test
    fun offTheCarriersMobileDataNothingIsAsked() {
        val asked = api.server.requests()
        telephony.setNetworkOperator("46601")
        assertEquals(WorkInfo.State.FAILED, verify().state)

        telephony.setNetworkOperator("46692")
        connectTo(ConnectivityManager.TYPE_WIFI, "WIFI")
        assertEquals(WorkInfo.State.FAILED, verify().state)
        assertEquals(asked, api.server.requests())
    }
}
