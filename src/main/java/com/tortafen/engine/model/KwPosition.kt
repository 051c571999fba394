/*
 * Holds a latitude/longitude pair in degrees. The pair can pass through a Parcel, become an
 * Android Location, or be formatted as text. Both validity checks treat a coordinate of exactly
 * 0.0 as missing.
 */
package com.tortafen.engine.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

@Keep
class KwPosition(var lat: Double, var lon: Double) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KwPosition> = KwPosition.Creator()

        @JvmStatic
        fun isWgs84Available(position: KwPosition?): Boolean {
            return position != null && position.lat != 0.0 && position.lon != 0.0
        }

        val defaultLocation: Location
            get() {
                // A new Location is built on each access, so callers may change it without
                // affecting later reads.
                val location = Location("")
                location.latitude = 25.026383
                location.longitude = 121.5217781
                return location
            }
    }

    class Creator : Parcelable.Creator<KwPosition> {
        override fun createFromParcel(parcel: Parcel): KwPosition {
            // Reads lat, then lon, in the same order writeToParcel writes them; changing either
            // order would swap the coordinates.
            return KwPosition(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<KwPosition?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isNotEmpty(): Boolean {
        return lat != 0.0 && lon != 0.0
    }

    fun toLatLon(): String {
        return "${this.lat},${this.lon}"
    }

    fun toLatLonEFormat(): String {
        // Locale.US forces a dot as the decimal separator, and the pattern gives six decimals,
        // e.g. 121.5 becomes "121.500000".
        val format: NumberFormat = DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US))
        val lon = "E " + format.format(this.lon) + " ,"
        val lat = "N " + format.format(this.lat)
        // Longitude comes first, e.g. "E 121.500000 ,N 25.026383".
        return lon + lat
    }

    fun toLocation(): Location {
        val outputLocation = Location("")
        outputLocation.latitude = this.lat
        outputLocation.longitude = this.lon
        return outputLocation
    }

    override fun toString(): String {
        // Lists lon before lat, the reverse of toLatLon.
        return "lon:$lon,lat:$lat"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(this.lat)
        dest.writeDouble(this.lon)
    }
}
