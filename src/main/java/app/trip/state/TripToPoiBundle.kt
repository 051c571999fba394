/*
 * Packs a point of a trip plan into a Parcelable: its day and position, name, address, telephone,
 * coordinates, optional code, plan id, category and an extra Bundle. writeToParcel writes all
 * eleven fields in one fixed order, and BundleParcelCreator reads them back in that order.
 */
package app.trip.state

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class TripToPoiBundle(
    val day: Int,
    val position: Int,
    val poiName: String,
    val address: String,
    val telephone: String,
    val lat: Double,
    val lon: Double,
    val ubCode: String?,
    val planId: String,
    var category: String = "",
    var bundle: Bundle = Bundle()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(day)
            writeInt(position)
            writeString(poiName)
            writeString(address)
            writeString(telephone)
            writeDouble(lat)
            writeDouble(lon)
            writeString(ubCode)
            writeString(planId)
            writeString(category)
            // Category and bundle are written even at their defaults of "" and an empty Bundle, so
            // the reader always finds both.
            writeBundle(bundle)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BundleParcelCreator()
    }

    class BundleParcelCreator : Parcelable.Creator<TripToPoiBundle> {
        override fun createFromParcel(parcel: Parcel): TripToPoiBundle {
            // Only ubCode may be null. Every other String and the Bundle are asserted non-null, so
            // a parcel with null in one of those places throws on read.
            return TripToPoiBundle(
                day = parcel.readInt(),
                position = parcel.readInt(),
                poiName = parcel.readString()!!,
                address = parcel.readString()!!,
                telephone = parcel.readString()!!,
                lat = parcel.readDouble(),
                lon = parcel.readDouble(),
                ubCode = parcel.readString(),
                planId = parcel.readString()!!,
                category = parcel.readString()!!,
                bundle = parcel.readBundle(TripToPoiBundle::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<TripToPoiBundle?> = arrayOfNulls(size)
    }
}
