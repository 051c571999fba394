/*
 * Pairs a target index with its TWD97 position and a flag telling whether it is shown.
 */
package com.tortafen.engine.model.marker

import androidx.annotation.Keep
import com.tortafen.engine.model.target.TargetIndex
import com.tortafen.model.map.Twd97

@Keep
data class TargetMarker(
    val index: TargetIndex,
    val twd97: Twd97,
    val isShow: Boolean
)
