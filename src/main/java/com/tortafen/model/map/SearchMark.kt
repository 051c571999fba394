/*
 * Pairs a mark index and a selection flag with a Twd97 coordinate pair.
 */
package com.tortafen.model.map

import androidx.annotation.Keep

@Keep
data class SearchMark(
    val idx: Int,
    val twd97: Twd97,
    val selected: Boolean,
)
