package com.android

/** A subscription product id as the store names it ("monthly", "annually"). */
data class SkuData(val value: String)
