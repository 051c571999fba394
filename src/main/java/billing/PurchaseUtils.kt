/*
 * Looks up purchases and subscription statuses by product id; each find function returns the first
 * match in list order, or null for a null list or no match, and each contains function only tests
 * that result.
 */
package billing

import com.android.billingclient.api.Purchase
import com.tortafen.core.billing.subscriptions.SubscriptionStatus

fun containsProduct(purchases: List<Purchase>?, product: String): Boolean {
    return findPurchase(purchases, product) != null
}

/**
 * Compares only each purchase's first product id, so a purchase holding several products is found
 * only by its first one.
 */
fun findPurchase(purchases: List<Purchase>?, product: String): Purchase? {
    purchases?.forEach { purchase ->
        if (purchase.products[0] == product) {
            return purchase
        }
    }

    return null
}

fun containsSubscription(assetProducts: List<SubscriptionStatus>?, product: String): Boolean {
    return findSubscription(assetProducts, product) != null
}

fun findSubscription(
    assetProducts: List<SubscriptionStatus>?,
    product: String,
): SubscriptionStatus? {
    assetProducts?.forEach {
        if (it.product == product) {
            return it
        }
    }

    return null
}
