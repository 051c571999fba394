/*
 * Holds one point as integer x and y values plus an integer road id.
 */
package com.tortafen.model.route

import androidx.annotation.Keep

@Keep
data class RoutePoint(
    val x: Int,
    val y: Int,
    val roadId: Int
)
