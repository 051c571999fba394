/*
 * Extensions that build a platform Location carrying only latitude and longitude, from a group
 * member or from raw coordinates.
 */
package app.geo

import android.location.Location
import app.group.model.MemberLocation

fun MemberLocation.toLocation(): Location {
    return Location("").apply {
        latitude = lat
        longitude = lon
    }
}

fun newLocation(lat: Double, lon: Double, provider: String = "") =
    Location(provider).apply {
        latitude = lat
        longitude = lon
    }
