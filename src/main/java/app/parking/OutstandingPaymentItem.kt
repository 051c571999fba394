/*
 * Parcelable row for one outstanding payment, holding a billing number, parking and payment dates,
 * a price and a mutable checked flag. equals and hashCode cover all five fields, so flipping
 * checked changes both results. writeToParcel and the nested creator must handle the fields in the
 * same order. The companion exposes that creator as the CREATOR field that Android looks up when
 * unparcelling.
 */
package app.parking

import android.os.Parcel
import android.os.Parcelable

class OutstandingPaymentItem(
    val billingNumber: String,
    val parkingDate: String,
    val paymentDate: String,
    val price: String,
    @set:JvmName("setCheckedValue")
    var checked: Boolean,
) : Parcelable {
    /**
     * An alias for checked. Without the JvmName on checked's setter, both properties would compile
     * to a setChecked method and clash, so that setter is renamed to setCheckedValue.
     */
    var isChecked: Boolean
        get() = checked
        set(value) {
            checked = value
        }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutstandingPaymentItem) return false
        if (billingNumber != other.billingNumber) return false
        if (parkingDate != other.parkingDate) return false
        if (paymentDate != other.paymentDate) return false
        if (price != other.price) return false
        return checked == other.checked
    }

    /**
     * Folds the fields in declaration order, multiplying by 31 before each is added. checked
     * contributes Boolean.hashCode, which is 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        var result = billingNumber.hashCode()
        result = 31 * result + parkingDate.hashCode()
        result = 31 * result + paymentDate.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + checked.hashCode()
        return result
    }

    override fun toString(): String {
        return "OutstandingPaymentListItemViewModel(billingNumber=$billingNumber, parkingDate=$parkingDate, paymentDate=$paymentDate, price=$price, isChecked=$checked)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(billingNumber)
            writeString(parkingDate)
            writeString(paymentDate)
            writeString(price)
            // true is written as 1 and false as 0; createFromParcel treats any non-zero int as
            // true.
            writeInt(if (checked) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutstandingPaymentItem> = OutstandingPaymentItemCreator()
    }

    class OutstandingPaymentItemCreator : Parcelable.Creator<OutstandingPaymentItem> {
        /**
         * Reads in the exact order writeToParcel wrote, four strings and then the int flag;
         * reordering either side mixes up the fields.
         */
        override fun createFromParcel(source: Parcel): OutstandingPaymentItem {
            return OutstandingPaymentItem(
                billingNumber = source.readString(),
                parkingDate = source.readString(),
                paymentDate = source.readString(),
                price = source.readString(),
                checked = source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<OutstandingPaymentItem?> {
            return arrayOfNulls(size)
        }
    }
}
