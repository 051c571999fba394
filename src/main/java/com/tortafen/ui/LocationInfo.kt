/*
 * Keeps the latest location fix in process-wide state and formats it for display. updateLocation
 * overwrites the stored fix state, coordinates, bearing and accuracy, and the read-only properties
 * turn them into strings. getDirectionText maps a bearing to one of 16 localized direction names.
 * Values start at zero, with bearing -1 meaning no bearing yet.
 */
package com.tortafen.ui

import android.content.res.Resources
import android.location.Location
import com.tortafen.naviking.telemetrics.R
import java.util.Locale
import kotlin.math.abs

object LocationInfo {

    private var fixStateValue = 0
    private var accuracyValue = 0
    private var longitude = 0.0
    private var latitude = 0.0
    private var bearingValue = -1

    val accuracy: String
        get() = accuracyValue.toString()

    val coordinates: String
        get() {
            // Six decimals with latitude first, so 25.0 and 121.5 give "25.000000, 121.500000".
            val latCoordinates = String.format(Locale.TAIWAN, "%.6f", latitude)
            val lngCoordinates = String.format(Locale.TAIWAN, "%.6f", longitude)

            return buildString {
                append(latCoordinates)
                append(", ")
                append(lngCoordinates)
            }
        }

    /**
     * @return
     * Decimal-degree coordinates with hemisphere prefixes, longitude first: "E/Wddd.dddd, N/Sdd.dddd"
     */
    val dmsCoordinates: String
        get() {
            val nsPrefix = if (latitude >= 0.0) 'N' else 'S'
            val ewPrefix = if (longitude >= 0.0) 'E' else 'W'
            // The sign moves into the prefix, so latitude -33.5 becomes "S33.5000".
            val absLatitude = String.format(Locale.TAIWAN, "%c%.4f", nsPrefix, abs(latitude))
            val absLongitude = String.format(Locale.TAIWAN, "%c%.4f", ewPrefix, abs(longitude))

            return "$absLongitude, $absLatitude"
        }

    fun getDirectionText(res: Resources, bearing: Int): String {
        if (bearing == -1) {
            return "- -"
        }

        // Adding 11 before dividing into 22.5-degree sectors makes 349 to 359 wrap into sector 0
        // along with 0 to 11; bearing 90 gives 101 / 22.5 = 4.49, which is sector 4.
        val index = ((bearing + 11) % 360 / 22.5f).toInt()
        val resId = when (index) {
            0 -> R.string.navi_direction_001
            1 -> R.string.navi_direction_002
            2 -> R.string.navi_direction_003
            3 -> R.string.navi_direction_004
            4 -> R.string.navi_direction_005
            5 -> R.string.navi_direction_006
            6 -> R.string.navi_direction_007
            7 -> R.string.navi_direction_008
            8 -> R.string.navi_direction_009
            9 -> R.string.navi_direction_010
            10 -> R.string.navi_direction_011
            11 -> R.string.navi_direction_012
            12 -> R.string.navi_direction_013
            13 -> R.string.navi_direction_014
            14 -> R.string.navi_direction_015
            15 -> R.string.navi_direction_016
            else -> 0
        }

        return res.getString(resId)
    }

    val bearing: Int
        get() = bearingValue

    val fixState: String
        get() = fixStateValue.toString()

    fun updateLocation(
        state: Int,
        location: Location?,
        accuracyLocation: Location?,
        shouldUpdateTextView: Boolean
    ) {
        fixStateValue = state

        if (null != location) {
            // Bearing is taken only from fixes whose state is nonzero, and otherwise the last
            // bearing is kept. A null location keeps the previous coordinates.
            if (state != 0) {
                bearingValue = location.bearing.toInt()
            }
            longitude = location.longitude
            latitude = location.latitude
        }

        if (null != accuracyLocation) {
            accuracyValue = accuracyLocation.accuracy.toInt()
        }

        // This runs after the accuracy update, so a false flag zeroes accuracy even when
        // accuracyLocation was given.
        if (!shouldUpdateTextView) {
            accuracyValue = 0
        }
    }
}
