package com.android

/**
 * The app's Google Play subscription products, in the order the subscription checks try them.
 */
object NavikingSku {
    const val MONTHLY_SKU = "monthly"
    const val ANNUALLY_SKU = "annually"
    val SUBS_SKUS = listOf(MONTHLY_SKU, ANNUALLY_SKU)
}
