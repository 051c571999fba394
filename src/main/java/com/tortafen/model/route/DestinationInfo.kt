/*
 * Holds a Twd97 value and a RoadId together as the data for a destination.
 */
package com.tortafen.model.route

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.RoadId

@Keep
data class DestinationInfo(
    val twd97: Twd97,
    val roadId: RoadId
)
