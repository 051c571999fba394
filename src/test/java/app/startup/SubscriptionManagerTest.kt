package app.startup

import app.account.billing.PurchaseInfo
import com.google.gson.Gson
import com.tortafen.utility.SecureSettingManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The entitlement rule (jobs §23): stored purchase info plus a stored monthly/annual product,
 * within expiry and the channel's grace, kept in the encrypted settings store.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = SubscriptionManager.getInstance()

    private fun store(expiry: Long, osType: Int, product: String?) {
        manager.saveSubscription(context, Gson().fromJson("""{"expiryTimeMillis":$expiry,"OSType":$osType}""", PurchaseInfo::class.java))
        if (product != null) SecureSettingManager.getInstance(context).savePurchaseToken(context, product, "token-1")
    }

    @Test
    fun nothingStoredIsUnpaid() {
        assertFalse(manager.isSubscribed(context))
    }

    @Test
    fun infoWithoutProductIsUnpaid() {
        store(System.currentTimeMillis() + 86_400_000L, 1, null)
        assertFalse(manager.isSubscribed(context))
    }

    @Test
    fun expiryAndGraceFollowTheChannel() {
        val hourAgo = System.currentTimeMillis() - 3_600_000L
        store(hourAgo, 1, "monthly")          // Google Play: one day of grace
        assertTrue(manager.isSubscribed(context))
        store(hourAgo, 5, "monthly")          // official ticket: none
        assertFalse(manager.isSubscribed(context))
        manager.refresh(context)              // wipes the store
        assertFalse(manager.isSubscribed(context))
    }
}
