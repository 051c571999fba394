/*
 * Formats meter distances as display text.
 */
package app.navigation

import java.util.Locale

fun formatDistance(distanceMeters: Int): String = formatMetersOrKm(distanceMeters)

fun formatDistanceKm(distanceMeters: Double): String = formatKm(distanceMeters)

/**
 * From 1000 m up the value is shown in km with one decimal, e.g. 1530 gives "1.5km", while 999
 * gives "999m".
 */
private fun formatMetersOrKm(distanceMeters: Int): String =
    if (distanceMeters >= 1000) {
        "%.1fkm".format(Locale.TAIWAN, distanceMeters / 1000.0f)
    } else {
        "${distanceMeters}m"
    }

/**
 * Gives km with one decimal and no unit, e.g. 2480.0 gives "2.5".
 */
private fun formatKm(distanceMeters: Double): String =
    "%.1f".format(Locale.TAIWAN, distanceMeters / 1000.0f)
