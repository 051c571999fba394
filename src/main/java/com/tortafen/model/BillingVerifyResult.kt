package com.tortafen.model

import app.account.billing.PurchaseInfo
import app.billing.primarySkuOrEmpty
import com.android.billingclient.api.Purchase

/**
 * The back end's answer to a posted subscription request (a sign-in's), read for the CHT billing
 * verification: whether it verified, and the subscription it now holds for the plan (the product)
 * of the purchase that was posted.
 */
class BillingVerifyResult(response: LoginResponse, purchase: Purchase) {
    val isSuccess: Boolean = response.isSuccess
    val detail: Detail? = response.subscriptionInfo?.let { Detail(it, Plan(purchase.primarySkuOrEmpty())) }

    class Detail(val subscription: PurchaseInfo, val plan: Plan) {
        /** Whether the plan is a paid one, not the carrier's free period; cleared once it is read. */
        var info: Info? = Info(subscription.hamiInfo?.isFree != true)
    }

    class Plan(val type: String)

    class Info(var isPremium: Boolean) {
        fun clear() {
            isPremium = false
        }
    }
}
