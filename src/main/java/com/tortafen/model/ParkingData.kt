/*
 * Holds one parking lot record decoded from JSON and turns its text counts and rates into display
 * strings using app string resources. Fields come in as text, and the constructor parses the stall
 * and rate counts into integers, using -1 when a count is unknown. The format functions read only
 * those integers to choose which message to show. Records travel between Android components as a
 * Parcelable: writeToParcel and ParcelCreator must list the same fields in the same order.
 */
package com.tortafen.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.tortafen.naviking.telemetrics.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class ParkingData(
    private val name: String? = null,
    private val address: String? = null,
    private val tel: String? = null,
    @SerialName("ukcode") val ukCode: String? = null,
    @SerialName("flag_realtime") private val flagRealtime: String? = null,
    @SerialName("e_stall") private val emptyStall: String? = null,
    @SerialName("t_stall") private val totalStall: String? = null,
    @SerialName("op_time") private val openTime: String? = null,
    val fee: String? = null,
    private val note: String? = null,
    private val lat: Double = 0.0,
    private val lon: Double = 0.0,

    val rate: String? = null,
    @SerialName("rate_onetime") private val ratePreTime: String? = null,

    @SerialName("message2") private val message: String? = null,

    @SerialName("parking_promotion") val parkingPromotion: String? = null,
    @SerialName("smartparking_tag") val isNfcType: Int = 0
) : Parcelable {

    // Numeric forms of the string fields, computed once but still part of the serialized form
    val emptyStallInt: Int = parseInt(emptyStall)
    val totalStallInt: Int = parseInt(totalStall)

    /**
     * Only rate and rate_onetime are parsed; fee stays as raw text.
     */
    val rateInt: Int = parseInt(rate)
    val ratePreTimeInt: Int = parseInt(ratePreTime)

    fun formatRate(context: Context): String {
        // A known rate wins even when it is 0. With rate "30" and rate_onetime "50" this shows 30.
        // With rate missing and rate_onetime "50" it uses the per-time text. With neither known it
        // returns an empty string.
        return if (rateInt >= 0) {
            String.format(context.getString(R.string.parking_rate), rateInt)
        } else if (ratePreTimeInt > 0) {
            String.format(context.getString(R.string.parking_rate_per_time), ratePreTimeInt)
        } else {
            ""
        }
    }

    fun formatEmptyStall(context: Context): String? {
        // An unknown empty count returns message2, which may be null. When both counts are known,
        // the total is passed as its original text rather than its parsed integer.
        return if (emptyStallInt < 0) {
            message
        } else if (totalStallInt >= 0) {
            String.format(
                context.getString(R.string.parking_empty_count),
                emptyStallInt.toString(),
                totalStall
            )
        } else {
            ""
        }
    }

    companion object {
        /**
         * Extra keys in the incoming JSON are skipped instead of making decoding fail.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ParkingData> = ParcelCreator()

        /**
         * Expects a top-level JSON array of records; malformed input throws a serialization
         * exception.
         */
        fun parseList(string: String): List<ParkingData> {
            return json.decodeFromString(ListSerializer(serializer()), string)
        }

        /** A missing or non-numeric count is -1, which the format functions treat as unknown. */
        private fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: -1

    }

    /**
     * Returns 0, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The derived Int fields are not written, because the constructor recomputes them from the
     * strings when the record is read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(tel)
        dest.writeString(ukCode)
        dest.writeString(flagRealtime)
        dest.writeString(emptyStall)
        dest.writeString(totalStall)
        dest.writeString(openTime)
        dest.writeString(fee)
        dest.writeString(note)
        dest.writeDouble(lat)
        dest.writeDouble(lon)
        dest.writeString(rate)
        dest.writeString(ratePreTime)
        dest.writeString(message)
        dest.writeString(parkingPromotion)
        dest.writeInt(isNfcType)
    }

    class ParcelCreator : Parcelable.Creator<ParkingData> {
        /**
         * Arguments are positional and must follow the write order above. A read out of order
         * would put values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): ParkingData {
            return ParkingData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ParkingData?> {
            return arrayOfNulls(size)
        }

    }
}
