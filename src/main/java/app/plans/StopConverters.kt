/*
 * Maps a POI to upload stop data and to a Location built from its scaled coordinates.
 */
package app.plans

import android.location.Location
import app.trip.plan.PoiItem
import app.trip.plan.UploadPlanData as StopInfo

fun PoiItem.toStopInfo(): StopInfo =
    StopInfo(poiName, lat, lon, tel, address, day, order, memo, uk)

fun PoiItem.toLocation(): Location {
    val loc = Location("")
    // For example, 35500000 gives 35.5.
    loc.latitude  = lat / 1e6        // convert µ-degrees to degrees
    loc.longitude = lon / 1e6
    return loc
}
