/*
 * Holds an indexed mark with float x/y coordinates and a selection flag.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class SEARCH_MARK(
    val idx: Int,
    val x: Float,
    val y: Float,
    val selected: Boolean,
)
