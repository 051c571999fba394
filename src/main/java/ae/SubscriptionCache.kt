package ae

import android.content.Context
import app.account.billing.BillingChannel
import app.startup.SubscriptionManager
import com.tortafen.model.BillingVerifyResult
import com.tortafen.utility.SecureSettingManager

/**
 * The stored subscription as the CHT billing verification sees it: its channel, where a verified
 * one is saved (the secure settings the subscription check reads), and when a verification last
 * succeeded.
 */
class SubscriptionCache private constructor() {

    /** A verification recorded later than now (the clock was set back) leaves the cache untrusted. */
    fun isStale(context: Context): Boolean =
        preferences(context).getLong(KEY_VERIFY_TIME, 0L) > System.currentTimeMillis()

    fun saveVerifyTime(context: Context) {
        preferences(context).edit().putLong(KEY_VERIFY_TIME, System.currentTimeMillis()).apply()
    }

    fun saveSubscription(context: Context, detail: BillingVerifyResult.Detail) {
        SubscriptionManager.getInstance().saveSubscription(context, detail.subscription)
    }

    /** The purchase token is stored under its product id, which the subscription check looks up. */
    fun saveToken(context: Context, productId: String, purchaseToken: String) {
        SecureSettingManager.getInstance(context).savePurchaseToken(context, productId, purchaseToken)
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences("cht_billing", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_VERIFY_TIME = "verify_time"
        private val cache = SubscriptionCache()

        fun get(): SubscriptionCache = cache

        /** The channel of the stored subscription; Unknown when none is stored. */
        fun type(context: Context): BillingChannel = SubscriptionManager.getPlatform(context)
    }
}
