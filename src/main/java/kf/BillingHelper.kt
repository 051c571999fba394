package kf

import android.content.Context
import app.account.billing.PurchaseInfo
import app.auth.WebApi
import com.android.billingclient.api.Purchase
import com.tortafen.model.BillingVerifyResult
import com.tortafen.model.subscription.PostSubscriptionRequest

/** The CHT billing verification's calls to the back end, made through the web API's subscription calls. */
object BillingHelper {
    object Purchases {
        /** The receipt the back end holds for this account, as a purchase; null without one. */
        fun getPurchase(context: Context): Purchase? = WebApi.SubscriptionApi.getPurchase(context)

        /** Posts the request for the purchase; null without a purchase or without an answer. */
        fun verify(context: Context, purchase: Purchase?, request: PostSubscriptionRequest): BillingVerifyResult? {
            if (purchase == null) return null
            val response = WebApi.SubscriptionApi.postSubscription(context, purchase, request) ?: return null
            return BillingVerifyResult(response, purchase)
        }
    }

    object Subscriptions {
        /** The subscription the back end holds for this account now. */
        fun getCurrent(context: Context): PurchaseInfo? =
            WebApi.SubscriptionApi.getSubscription(context)?.getSubscriptionInfo
    }
}
