package com.tortafen.utility

import com.tortafen.naviking.telemetrics.R

/** Icons shared by search lists: a road result shows the road (cross) icon, as the phone lists do. */
object UtilityDrawables {
    val roadIcon: Int = R.drawable.icon_search_cross
}
