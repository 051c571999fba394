/*
 * One route path point as lat/lon doubles, with kwRoadId defaulting to 0.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
data class RoutePathInfo(
    val lat: Double,
    val lon:Double,
    val kwRoadId: Int = 0,
)
