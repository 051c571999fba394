/*
 * Shows a route on the map as parking-lot marks via NaviBridge, one per location, indexed by list
 * position, with each point converted through asTwd97.
 */
package com.tortafen.widget

import android.graphics.Point
import android.location.Location
import com.tortafen.engine.extension.asTwd97
import app.navi2.NaviBridge

private fun convertToMapPoint(location: Location): Point {
    val locationCoordinate = NaviBridge.Coordinates
        .toPoint(location.longitude, location.latitude)

    return locationCoordinate
}

private fun runAfterPrepare(mapView: MapView, block: () -> Unit) {
    NaviBridge.MarkControl.clearParkingLotMarks()
    block()
}

/**
 * Existing parking-lot marks are cleared before adding, so each call replaces the previous route;
 * a null route only clears.
 */
fun MapView.updateRoute(route: List<Pair<*, Location>>?) {
    runAfterPrepare(this) {
        addPointsToMap(route)
    }
}

private fun addPointsToMap(route: List<Pair<*, Location>>?) {
    route?.forEachIndexed { index, item ->
        val point = convertToMapPoint(item.second)
        NaviBridge.MarkControl.addParkingLotMark(index, 0, point.asTwd97(), false, 0)
    }
}
