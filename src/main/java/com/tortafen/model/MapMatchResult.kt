/*
 * Reports whether a matched position is on a prohibited road, and which restrictions apply.
 */
package com.tortafen.model

import androidx.annotation.Keep

@Keep
data class MapMatchResult(
    val isOnProhibitedRoad: Boolean,
    val prohibitedRoadMask: ProhibitedMask,
)
