/*
 * Converts a GeoPoint into an Android Location that carries only latitude and longitude. It also
 * reports an exception to the stack trace output and to Firebase Crashlytics.
 */
package com.tortafen.ui.navi

import android.location.Location
import api.model.GeoPoint
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * GeoPoint to Location
 */
fun GeoPoint.toLocation(): Location = convertToLocation(this)

private fun convertToLocation(geoPoint: GeoPoint): Location = Location("").apply {
    latitude = geoPoint.latitude
    longitude = geoPoint.longitude
}

/**
 * Log用 函數
 */
fun Exception.logException() {
    this.printStackTrace()
    FirebaseCrashlytics.getInstance()
        .recordException(this)
}
