/*
 * Holds one set of fuel prices with change, forecast and time fields, and makes it Parcelable by
 * writing and reading those eight fields in a fixed order.
 */
package app.fuel

import android.os.Parcel
import android.os.Parcelable

data class OilPriceData(
    val oil98: Double,
    val oil95: Double,
    val oil92: Double,
    val oildiesel: Double,
    val change: Double,
    val forecast: Int,
    /**
     * UNIX timestamp in seconds.
     */
    val startDate: Long,
    val updateTime: Long
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one order must
     * be made in the other too, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(oil98)
        parcel.writeDouble(oil95)
        parcel.writeDouble(oil92)
        parcel.writeDouble(oildiesel)
        parcel.writeDouble(change)
        parcel.writeInt(forecast)
        parcel.writeLong(startDate)
        parcel.writeLong(updateTime)
    }

    /**
     * Zero because only plain numbers are written, with no special contents such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OilPriceData> {

        override fun createFromParcel(parcel: Parcel): OilPriceData {
            return OilPriceData(parcel)
        }

        override fun newArray(size: Int): Array<OilPriceData?> {
            return arrayOfNulls(size)
        }
    }

}
