/*
 * Holds one fuzzy-search hit, readable from JSON through its Gson names and passable between
 * Android components as a Parcelable. Each nullable number or flag is written as a presence int, 0
 * for absent and 1 for present, followed by the value only when present. createFromParcel must
 * read the fields in exactly the order writeToParcel writes them, or later fields shift.
 */
package app.parse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FuzzySearchResult(
    @SerializedName("name") val name: String? = null,
    @SerializedName("placeId") val placeId: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("distanceMeters") val distanceMeters: Int? = null,
    @SerializedName("isPoi") val isPoi: Boolean? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("index") private val index: Int? = null
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(placeId)
        dest.writeString(address)
        if (distanceMeters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(distanceMeters)
        }
        if (isPoi == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // isPoi travels as an int after its presence flag: 1 for true, 0 for false.
            dest.writeInt(if (isPoi) 1 else 0)
        }
        dest.writeString(source)
        if (index == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(index)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FuzzySearchResult> = object : Parcelable.Creator<FuzzySearchResult> {
            override fun createFromParcel(parcel: Parcel): FuzzySearchResult {
                val name = parcel.readString()
                val placeId = parcel.readString()
                val address = parcel.readString()
                // The condition reads the presence flag first; a flag of 0 consumes no value int,
                // and the result is null.
                val distance = if (parcel.readInt() == 0) null else parcel.readInt()
                val poi = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val source = parcel.readString()
                // index is private, but it still survives the round trip because both sides handle
                // it in the same slot, right after source.
                val index = if (parcel.readInt() != 0) parcel.readInt() else null
                return FuzzySearchResult(name, placeId, address, distance, poi, source, index)
            }

            override fun newArray(size: Int): Array<FuzzySearchResult?> = arrayOfNulls(size)
        }
    }
}

/** The name the search screens and the session reply use for the same result. */
typealias FuzzySearchResult2 = FuzzySearchResult
