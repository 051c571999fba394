/*
 * Pairs a road name with a house number as plain strings; being a data class, two values are equal
 * when both strings match.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
data class HouseNumber(
    val roadName: String,
    val houseNumber: String,
)
