/*
 * Turns a JSON array reply into a parcelable payment summary and keeps it for callers. parsingData
 * takes the first object of the array, decodes it with kotlinx.serialization into
 * ParkingBillQueryPayment, and stores the result in payment. That payment carries a list of
 * ParkingBillQueryPaymentSuccessList entries. Both data classes write their fields to a Parcel in
 * a fixed order, and their CREATOR reads them back in that same order.
 */
package com.tortafen.model.webdata.response

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException

class ParkingBillQueryPaymentResponse(content: String?): JsonResponse(content) {

    /**
     * The JSON keys vehicleNo and card4No fill the renamed properties; any missing key takes its
     * default, so an absent totalAmount decodes as -1.
     */
    @Serializable
    data class ParkingBillQueryPayment(
        val payType: String? = null,
        @SerialName("vehicleNo")
        val vehicleLicense: String? = null,
        val billSource: String? = null,
        @SerialName("card4No")
        val creditCardNumber: String? = null,
        val totalAmount: Int = -1,
        val successPayList: List<ParkingBillQueryPaymentSuccessList>? = null,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ParkingBillQueryPayment> =
                object : Parcelable.Creator<ParkingBillQueryPayment> {
                    override fun createFromParcel(parcel: Parcel): ParkingBillQueryPayment {
                        return ParkingBillQueryPayment(
                            payType = parcel.readString(),
                            vehicleLicense = parcel.readString(),
                            billSource = parcel.readString(),
                            creditCardNumber = parcel.readString(),
                            totalAmount = parcel.readInt(),
                            successPayList = if (parcel.readInt() == 0) null else mutableListOf<ParkingBillQueryPaymentSuccessList>().apply {
                                // The first readInt is the null marker, where 0 means a null list;
                                // this one is the element count, followed by that many entries.
                                // This sequence must match writeToParcel exactly.
                                repeat(parcel.readInt()) {
                                    add(ParkingBillQueryPaymentSuccessList.CREATOR.createFromParcel(parcel))
                                }
                            }
                        )
                    }

                    override fun newArray(size: Int): Array<ParkingBillQueryPayment?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(payType)
                writeString(vehicleLicense)
                writeString(billSource)
                writeString(creditCardNumber)
                writeInt(totalAmount)
                // A non-null list writes the marker 1, then its size, then each entry; for
                // example, two entries give 1, 2 and then three fields per entry. A null list
                // writes only 0.
                successPayList?.let {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach {
                        it.writeToParcel(dest, flags)
                    }
                } ?: writeInt(0)
            }
        }

    }

    /**
     * None of these properties has a default, so decoding fails if an entry lacks orderNo, billNo
     * or amount.
     */
    @Serializable
    data class ParkingBillQueryPaymentSuccessList(
        @SerialName("orderNo")
        val orderNumber: String,
        @SerialName("billNo")
        val billingNumber: String,
        val amount: Int,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ParkingBillQueryPaymentSuccessList> =
                object : Parcelable.Creator<ParkingBillQueryPaymentSuccessList> {
                    override fun createFromParcel(parcel: Parcel): ParkingBillQueryPaymentSuccessList {
                        return ParkingBillQueryPaymentSuccessList(
                            orderNumber = parcel.readString()!!,
                            billingNumber = parcel.readString()!!,
                            amount = parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<ParkingBillQueryPaymentSuccessList?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(orderNumber)
                writeString(billingNumber)
                writeInt(amount)
            }
        }

    }

    /**
     * Stays null until parsingData decodes an object; only this class can set it.
     */
    var payment: ParkingBillQueryPayment? = null
        private set

    override fun parsingData(array: JSONArray?) {
        try {
            // A null or empty array leaves payment unchanged.
            if (array != null && array.length() != 0) {
                // Only index 0 is used, and optJSONObject yields null when that element is not an
                // object.
                val string = array.optJSONObject(0)

                if (string != null) {
                    // ignoreUnknownKeys lets extra server fields be skipped instead of failing the
                    // decode.
                    payment =
                        Json { ignoreUnknownKeys = true }.decodeFromString<ParkingBillQueryPayment>(
                            string.toString()
                        )
                }
            }
        } catch (jex: JSONException) {
            jex.printStackTrace()
        }
    }
}
