package com.tortafen.car.navigation.car.screen

import android.location.Location

/** Search results of the older car place list, each carrying the value it was found as. */
object PlaceSearch {
    /** One result: its id, title, WGS84 location, distance in metres and the found value. */
    data class SearchItem<T>(
        val id: Int,
        val title: String,
        val location: Location,
        val distance: Int,
        val value: T?,
    )
}
