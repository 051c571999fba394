/*
 * getRoadNameAt truncates x and y to Int and returns an empty string when PoiSearch finds no
 * address.
 */
package app.extensions

import app.main.MapViewPoint
import com.tortafen.engine.Engine
import com.tortafen.model.RouteItem
import com.tortafen.model.map.Twd97
import com.tortafen.navi.PoiSearch

fun Twd97.getRoadNameAt(engine: Engine) =
    PoiSearch.getAddressAt(x.toInt(), y.toInt()).orEmpty()

/**
 * Wraps the point with the route item's next road name and road id, leaving the middle text empty.
 */
fun Twd97.toRouteWaypoint(routeItem: RouteItem) = this.run {
    MapViewPoint(
        this, routeItem.nextRoadName.toString(), "", routeItem.roadId
    )
}
