/*
 * Bundles one gas station's target index, brand and kind code with its TWD97 position and a
 * selected flag; data-class equality compares all five values.
 */
package com.tortafen.engine.model.marker

import androidx.annotation.Keep
import com.tortafen.engine.model.target.BrandId
import com.tortafen.engine.model.target.TargetIndex
import com.tortafen.model.kind.KindCode
import com.tortafen.model.map.Twd97

@Keep
data class GasStationMarker(
    val idx: TargetIndex,
    val brand: BrandId,
    val kindCode: KindCode,
    val twd97: Twd97,
    val selected: Boolean
)
