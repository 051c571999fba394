/*
 * Helpers classify a purchase by its first product id and read prices and free trials from a
 * product's subscription pricing phases.
 */
package app.billing

import logging.Logger
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * When there is no product, this logs and returns an empty string, so every plan check below is
 * false.
 */
fun Purchase.primarySkuOrEmpty(): String = products.firstOrNull() ?: "".also {
    Logger.log("Purchase sku is null.")
}

fun Purchase.primarySku(): String? = products.firstOrNull()

fun Purchase.isRecurring(): Boolean {
    return primarySkuOrEmpty() == "annually" || primarySkuOrEmpty() == "monthly"
}

fun Purchase.isAnnual(): Boolean {
    return primarySkuOrEmpty() == "annually"
}

fun Purchase.isMonthly() = primarySkuOrEmpty() == "monthly"

fun ProductDetails.PricingPhase.isFree(): Boolean {
    return priceAmountMicros == 0L
}

/**
 * Only the first offer is read: phases [free, paid] yield the paid phase's text, while no offers
 * or only free phases give null.
 */
fun ProductDetails.formatFirstPaidPrice(): String? {
    val firstPaidPrice =
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.find {
            !it.isFree()
        }
    return firstPaidPrice?.formattedPrice
}

fun ProductDetails.SubscriptionOfferDetails.hasFreeTrial(): Boolean {
    for (pricingPhase in pricingPhases.pricingPhaseList) {
        // A phase counts only if its period text contains TRIAL_PERIOD and its price is zero
        // micros.
        if (pricingPhase.billingPeriod.contains(TRIAL_PERIOD) && pricingPhase.isFree()) {
            return true
        }
    }
    return false
}

private const val TRIAL_PERIOD = "P4W2D"
