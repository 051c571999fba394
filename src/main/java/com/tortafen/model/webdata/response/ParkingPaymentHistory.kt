/*
 * Holds one parking-fee payment record decoded by kotlinx.serialization, with four properties
 * taken from the JSON keys orderNo, card4No, vehicleNo and billNo, and lets it be passed between
 * Android components as a Parcelable. writeToParcel and
 * ParkingPaymentHistoryCreator.createFromParcel share one fixed field order, so changing one
 * without the other misreads every later field. payType is the only optional field: it defaults to
 * null when missing from JSON and stays null through a parcel round trip.
 */
package com.tortafen.model.webdata.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 停車費繳費記錄
 * */
@Serializable
class ParkingPaymentHistory(
    @SerialName("orderNo")
    val orderNumber: String,
    val recordTime: Long,
    val billSource: String,
    val payType: String? = null,
    @SerialName("card4No")
    val cardNumber: String,
    @SerialName("vehicleNo")
    val vehicleNumber: String,
    @SerialName("billNo")
    val billingNumber: String,
    val amount: Int
) : Parcelable {

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All eight fields must match; != on payType is null-safe, so two null pay types count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other is ParkingPaymentHistory) {
            if (this.orderNumber != other.orderNumber)
                return false
            if (this.recordTime != other.recordTime)
                return false
            if (this.billSource != other.billSource)
                return false
            if (this.payType != other.payType)
                return false
            if (this.cardNumber != other.cardNumber)
                return false
            if (this.vehicleNumber != other.vehicleNumber)
                return false
            if (this.billingNumber != other.billingNumber)
                return false
            if (this.amount != other.amount)
                return false

            return true
        }

        return false
    }

    override fun hashCode(): Int {
        var result = orderNumber.hashCode()
        result = 31 * result + recordTime.hashCode()
        result = 31 * result + billSource.hashCode()
        // payType may be null; Kotlin's hashCode on a nullable value gives 0 for null, so the fold
        // still continues.
        result = 31 * result + payType.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + vehicleNumber.hashCode()
        result = 31 * result + billingNumber.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParkingPaymentHistory(" +
                "orderNumber=$orderNumber, " +
                "recordTime=$recordTime, " +
                "billSource=$billSource, " +
                "payType=$payType, " +
                "cardNumber=$cardNumber, " +
                "vehicleNumber=$vehicleNumber, " +
                "billingNumber=$billingNumber, " +
                "amount=$amount" +
                ")"
    }

    /**
     * Writes orderNumber, then recordTime, then the remaining strings, and amount last.
     * createFromParcel must read in exactly this order, and writeString accepts null, so payType
     * needs no extra flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderNumber)
        dest.writeLong(recordTime)
        dest.writeString(billSource)
        dest.writeString(payType)
        dest.writeString(cardNumber)
        dest.writeString(vehicleNumber)
        dest.writeString(billingNumber)
        dest.writeInt(amount)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParkingPaymentHistory> = ParkingPaymentHistoryCreator()
    }

    class ParkingPaymentHistoryCreator : Parcelable.Creator<ParkingPaymentHistory> {
        override fun createFromParcel(source: Parcel): ParkingPaymentHistory {
            // Reads in write order. Every string except payType is asserted with !!, so a null in
            // any of those slots throws NullPointerException.
            return ParkingPaymentHistory(
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<ParkingPaymentHistory?> {
            return arrayOfNulls(size)
        }
    }

}
