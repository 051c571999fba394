package com.tortafen.core.billing.gpbl

import android.os.Looper
import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.ShadowBillingClientImpl

/**
 * SUB-01, the store side of the paywall: the billing lifecycle connects to the store when its
 * screen is created and holds the subscriptions the store reports (none unless a test sets one),
 * keeping only the monthly and annual products.
 */
@RunWith(RobolectricTestRunner::class)
class BillingClientLifecycleTest {
    @Test
    fun storePurchasesReachTheStateOnlyForSubscriptionProducts() = runBlocking {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val billing = BillingClientLifecycle.getInstance(activity.applicationContext)
        activity.lifecycle.addObserver(billing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(billing.purchases.value.isEmpty())

        ShadowBillingClientImpl.setPurchase(activity.packageName, "lifetime", "token-0")
        ShadowBillingClientImpl.setPurchase(activity.packageName, "monthly", "token-1")
        billing.queryPurchases(trackByPurchaseType = true)
        val held = withTimeout(5_000) { billing.purchases.first { it.isNotEmpty() } }
        assertEquals(listOf("token-1"), held.map { it.purchaseToken })
    }
}
