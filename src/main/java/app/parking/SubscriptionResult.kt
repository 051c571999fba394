/*
 * Carries the outcome of posting a subscription, with an optional message and purchase.
 */
package app.parking

import app.account.billing.PurchaseInfo

data class SubscriptionResult(
    val isSuccess: Boolean,
    val resultCode: Int,
    val outputMessage: String?,
    val subscription: PurchaseInfo?,
)
