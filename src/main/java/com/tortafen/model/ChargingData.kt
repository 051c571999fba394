/*
 * Carries one charging record that can go out as JSON through kotlinx serialization or between
 * Android components as a Parcel; the companion rebuilds it from a Parcel in the same field order
 * writeToParcel uses.
 */
package com.tortafen.model

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
data class ChargingData(
    val ukCode: String?,
    /**
     * 主號供電設備
     */
    val connectorNum: Int,
    val costInfo: String?,
    val maxPower: String?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ChargingData> {
        override fun createFromParcel(parcel: Parcel): ChargingData {
            // Reads must follow the write order string, int, string, string; reordering either
            // side shifts every later field.
            return ChargingData(
                ukCode = parcel.readString(),
                connectorNum = parcel.readInt(),
                costInfo = parcel.readString(),
                maxPower = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChargingData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ukCode)
        parcel.writeInt(connectorNum)
        parcel.writeString(costInfo)
        parcel.writeString(maxPower)
    }
}
