/*
 * Makes a trip point of interest Parcelable: writeToParcel writes its six fields in a fixed order,
 * and PoiParcelCreator reads them back in that same order to rebuild it.
 */
package app.trip.state

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

data class TripPoiUiState(
    val name: String,
    val location: Location,
    val address: String,
    val orderInSequence: Int,
    val memo: String?,
    val ukCode: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeParcelable(location, flags)
            writeString(address)
            writeInt(orderInSequence)
            writeString(memo)
            writeString(ukCode)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PoiParcelCreator()
    }

    class PoiParcelCreator : Parcelable.Creator<TripPoiUiState> {
        override fun createFromParcel(parcel: Parcel): TripPoiUiState {
            // Reads follow the order of writeToParcel. Name, location and address are asserted
            // non-null and throw if null, while memo and ukCode may come back null.
            return TripPoiUiState(
                name = parcel.readString()!!,
                location = parcel.readParcelable(TripPoiUiState::class.java.classLoader)!!,
                address = parcel.readString()!!,
                orderInSequence = parcel.readInt(),
                memo = parcel.readString(),
                ukCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TripPoiUiState?> = arrayOfNulls(size)
    }
}
