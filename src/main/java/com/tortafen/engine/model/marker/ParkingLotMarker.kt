/*
 * Bundles one parking lot's target index, count and TWD97 position with a selected flag and
 * display type; data-class equality compares all five values.
 */
package com.tortafen.engine.model.marker

import androidx.annotation.Keep
import com.tortafen.engine.model.target.Count
import com.tortafen.engine.model.target.TargetIndex
import com.tortafen.enums.ParkingDisplayType
import com.tortafen.model.map.Twd97

@Keep
data class ParkingLotMarker(
    val idx: TargetIndex,
    val count: Count,
    val twd97: Twd97,
    val selected: Boolean,
    val displayType: ParkingDisplayType
)
