/*
 * Wraps a single Int road id in a data class, so ids compare by value.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
data class RoadId(
    val id: Int,
)
