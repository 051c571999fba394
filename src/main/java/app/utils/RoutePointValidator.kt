/*
 * Adds boolean checks on PlaceInfo2, callable from Java as static methods of RoutePointValidator.
 */
@file:JvmName("RoutePointValidator")

package app.utils

import com.tortafen.model.PlaceInfo2

fun PlaceInfo2.isEmptyBuffer(): Boolean {
    return count in listOf(5, 6, 13, 10, 9, 16) || extra.isEmpty()
}

fun PlaceInfo2.hasZeroCoordinate(): Boolean {
    return latitude == 0.0 || longitude == 0.0
}
