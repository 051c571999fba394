/*
 * Parcelable row for the payment notification list, holding a title and an already formatted time
 * string. equals and hashCode use both fields. writeToParcel and the nested creator must keep
 * title before time so that a parcelled item reads back unchanged.
 */
package app.parking

import android.os.Parcel
import android.os.Parcelable

class PaymentNotificationItem(
    val title: String,
    val time: String,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentNotificationItem) return false
        if (title != other.title) return false
        if (time != other.time) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentNotificationListItemViewModel(title=$title, time=$time)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(title)
            writeString(time)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentNotificationItem> = PaymentNotificationItemCreator()
    }

    class PaymentNotificationItemCreator : Parcelable.Creator<PaymentNotificationItem> {
        /**
         * Reads title and then time, matching the write order in writeToParcel.
         */
        override fun createFromParcel(source: Parcel): PaymentNotificationItem {
            return PaymentNotificationItem(
                title = source.readString(),
                time = source.readString(),
            )
        }

        /**
         * Parcel calls this to build typed arrays; entries start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<PaymentNotificationItem?> {
            return arrayOfNulls(size)
        }

    }
}
