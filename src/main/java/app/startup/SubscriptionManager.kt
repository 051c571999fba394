/*
 * Reads and writes the subscription state kept in SecureSettingManager and decides from it whether
 * the user is subscribed. The companion exposes read-only views of the stored PurchaseInfo: SKU
 * text, price info, channel, product id and status code. The instance combines a per-product
 * stored value, the stored expiry time and a per-channel grace period. saveSubscription writes the
 * status these reads see, and refresh wipes the stored settings.
 */
package app.startup

import android.content.Context
import app.account.billing.BillingChannel
import app.account.billing.matches
import app.account.billing.PurchaseInfo
import app.account.billing.SubscriptionDisplayInfo
import com.android.NavikingSku
import com.tortafen.utility.ProductIdNormalizer
import com.tortafen.utility.SecureSettingManager

class SubscriptionManager private constructor() {
    companion object{
        /**
         * Created on the first getInstance call and returned unchanged afterwards.
         */
        private var instance: SubscriptionManager? = null
        /**
         * 24*60*60*1000 = 86,400,000 ms, one day of grace for GooglePlay; chtBillingGrace uses the
         * same value, and officialTicketGrace gives none.
         */
        private val googlePlayGrace = object {
            fun getDurationMillis(): Long {
                return 24 * 60 * 60 * 1000
            }
        }
        private val officialTicketGrace = object {
            fun getDurationMillis(): Long {
                return 0
            }
        }
        private val chtBillingGrace = object {
            fun getDurationMillis(): Long {
                return 24 * 60 * 60 * 1000
            }
        }
        fun getInstance(): SubscriptionManager{
            if (instance == null) {
                instance = SubscriptionManager()
            }
            return instance!!
        }

        /**
         * 只回傳從內部Storage取得的Info資料
         * 未取得內部資料則回傳null
         */
        private fun queryInfo(context: Context): PurchaseInfo? {
            return SecureSettingManager.getInstance(context).subscriptionStatus
        }

        fun getSku(context: Context): String? {
            return queryInfo(context)?.hamiInfo?.qpText
        }
        fun getPriceInfo(context: Context): SubscriptionDisplayInfo? {
            return queryInfo(context)?.info
        }
        fun getPlatform(context: Context): BillingChannel {
            return queryInfo(context)?.osType?.let { osType ->
                BillingChannel.fromCode(osType)
            } ?: BillingChannel.Unknown
        }

        fun getProductId(context: Context): String? {
            return queryInfo(context)?.info?.subInfo
        }

        /**
         * Returns the stored osType code, or -1 when nothing is stored.
         */
        fun getStatusCode(context: Context): Int {
            return queryInfo(context)?.osType ?: -1
        }

        fun isChtBilling(context: Context): Boolean {
            // Compares the channel against the raw code from getStatusCode rather than going
            // through getPlatform.
            return (BillingChannel.ChtBillingCode matches getStatusCode(context))
        }

        fun isOfficialOrCht(context: Context): Boolean {
            val statusCode = getStatusCode(context)
            return (BillingChannel.OfficialTicket matches statusCode) ||
                (BillingChannel.ChtBillingCode matches statusCode)
        }

        fun isOfficialTicket(context: Context): Boolean {
            return (BillingChannel.OfficialTicket matches getStatusCode(context))
        }
    }

    /**
     * The channel comes from the stored info, not from the info passed to isWithinPeriod. Missing
     * stored info yields Unknown and therefore zero grace.
     */
    private fun getGracePeriod(context: Context): Long {
        return Companion.getPlatform(context).let { type ->
            when (type) {
                BillingChannel.GooglePlay -> googlePlayGrace.getDurationMillis()
                BillingChannel.OfficialTicket -> officialTicketGrace.getDurationMillis()
                BillingChannel.ChtBillingCode -> chtBillingGrace.getDurationMillis()
                BillingChannel.Unknown -> 0L
            }
        }
    }

    /**
     * The sku only gates presence; the expiry comes from the single stored info shared by all
     * products. Example: with GooglePlay and expiryTimeMillis E, this is true while now < E +
     * 86,400,000.
     */
    private fun isWithinPeriod(context: Context, info: PurchaseInfo, sku: String): Boolean {
        val hasSubscription = hasProduct(context, sku)
        if (!hasSubscription) return false

        val endTime = info.expiryTimeMillis + getGracePeriod(context)
        val currentTime = System.currentTimeMillis()
        return currentTime < endTime
    }

    private fun hasProduct(
        context: Context,
        productId: String
    ): Boolean {
        val value = getProductInfo(context, productId)
        // A null or empty stored value counts as not owned.
        return value?.isNotEmpty() ?: false
    }

    fun refresh(ctx: Context) {
        val secureSettingManager = SecureSettingManager.getInstance(ctx)
        secureSettingManager.clearAll(ctx)
    }

    fun findSubscribedSku(ctx: Context): String? {
        // Returns the first SKU, in SUBS_SKUS order, whose normalized id has any stored value,
        // even an empty one, unlike hasProduct.
        return NavikingSku.SUBS_SKUS.firstOrNull { sku ->
            getProductInfo(ctx, ProductIdNormalizer.normalizeProductId(sku)) != null
        }
    }

    fun isSubscribed(ctx: Context): Boolean {
        // Needs stored PurchaseInfo, plus either the normalized "monthly" or "annually" product
        // key within its period.
        val purchaseInfo = Companion.queryInfo(ctx) ?: return false
        val monthlySubscription = isWithinPeriod(ctx, purchaseInfo, ProductIdNormalizer.normalizeProductId("monthly"))
        val annualSubscription  = isWithinPeriod(ctx, purchaseInfo, ProductIdNormalizer.normalizeProductId("annually"))
        return monthlySubscription || annualSubscription
    }

    fun getProductInfo(
        ctx: Context,
        productId: String
    ): String? {
        // The product id is used directly as the storage key.
        return SecureSettingManager.getInstance(ctx).getValueForKey(productId)
    }

    fun saveSubscription (
        ctx: Context,
        result: PurchaseInfo
    ) {
        val secureSettingManager = SecureSettingManager.getInstance(ctx)
        // Only the stored status changes here; isSubscribed also needs a stored monthly or
        // annually product value.
        secureSettingManager.saveSubscriptionStatus(ctx, result)
    }

}
