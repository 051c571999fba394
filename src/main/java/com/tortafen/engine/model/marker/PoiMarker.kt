/*
 * Places one point of interest at a Twd97 position, tagged with its KindCode and BrandId.
 */
package com.tortafen.engine.model.marker

import androidx.annotation.Keep
import com.tortafen.engine.model.target.BrandId
import com.tortafen.model.kind.KindCode
import com.tortafen.model.map.Twd97

@Keep
data class PoiMarker(
    val mapPosition: Twd97,
    val kind: KindCode,
    val brand: BrandId
)
