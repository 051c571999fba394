package com.android

/** A subscription plan the paywall offers: the store product and the base plan whose offers it buys. */
data class SkuWithBasePlanId(val sku: SkuData, val basePlanId: String)
