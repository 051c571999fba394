/*
 * Describes a brand and its model names for a vehicle type, serializable with kotlinx and passable
 * through Android parcels by writing and reading three fields in a fixed order.
 */
package com.tortafen.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CarBrandData(
    val vehicleType: Int,
    val brand: String,
    val models: List<String>
) : Parcelable {
    override fun describeContents() : Int {
        return 0
    }

    /**
     * The write order (int, string, then string list) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.vehicleType)
        out.writeString(this.brand)
        out.writeStringList(this.models)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarBrandData> = object : Parcelable.Creator<CarBrandData> {
            // The non-null asserts throw if the parcel holds a null brand or list.
            override fun createFromParcel(parcel: Parcel): CarBrandData =
                CarBrandData(parcel.readInt(),
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )

            override fun newArray(size: Int): Array<CarBrandData?> =
                arrayOfNulls(size)
        }
    }
}
