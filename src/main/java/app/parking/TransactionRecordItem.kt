/*
 * Holds five strings for one transaction row and carries them between Android components through a
 * Parcel. Equality, hashCode and toString all cover the same five fields.
 */
package app.parking

import android.os.Parcel
import android.os.Parcelable

class TransactionRecordItem(
    val owner: String,
    val price: String,
    val ticketNumber: String,
    val licenseNumber: String,
    val time: String
): Parcelable {

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the positional read order in createFromParcel, or the fields
     * come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(owner)
        dest.writeString(price)
        dest.writeString(ticketNumber)
        dest.writeString(licenseNumber)
        dest.writeString(time)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionRecordItem) return false

        if (owner != other.owner) return false
        if (price != other.price) return false
        if (ticketNumber != other.ticketNumber) return false
        if (licenseNumber != other.licenseNumber) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares using the 31 multiplier, so equal items
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + ticketNumber.hashCode()
        result = 31 * result + licenseNumber.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransactionRecordListItemViewModel(owner=$owner, price=$price, ticketNumber=$ticketNumber, licenseNumber=$licenseNumber, time=$time)" +
                ""
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<TransactionRecordItem> {
        /**
         * Each readString is force-unwrapped, so a parcel with a missing or null string throws
         * NullPointerException instead of producing an item.
         */
        override fun createFromParcel(parcel: Parcel): TransactionRecordItem {
            return TransactionRecordItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Used by the framework to create arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<TransactionRecordItem?> {
            return arrayOfNulls(size)
        }
    }
}
