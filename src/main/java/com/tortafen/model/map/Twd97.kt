/*
 * An immutable pair of double x/y values, compared by both fields.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class Twd97(
    val x: Double,
    val y: Double,
)
