package app.plans

import android.location.Location
import app.trip.plan.PoiItem
import app.trip.plan.StopInfo

fun PoiItem.toStopInfo(): StopInfo =
    StopInfo(name, lat, lon, tel, addr, day, order, memo, ukCode)

fun PoiItem.toLocation(): Location {
    val loc = Location("")
    // A stored value of 25033000 becomes 25.033.
    loc.latitude  = lat / 1e6        // convert µ-degrees to degrees
    loc.longitude = lon / 1e6
    return loc
}
