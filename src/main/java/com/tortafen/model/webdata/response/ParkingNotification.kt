/*
 * Holds one parking push notification decoded by kotlinx.serialization, where the JSON key nId
 * fills notificationId, and lets it move between Android components as a Parcelable. writeToParcel
 * and ParkingNotificationCreator.createFromParcel share one fixed field order, so both must change
 * together. equals and hashCode use all four fields.
 */
package com.tortafen.model.webdata.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 停車推播通知內容
 * */
@Serializable
class ParkingNotification(
    @SerialName("nId")
    val notificationId: String,
    val title: String,
    val body: String,
    val epochTime: Long
) : Parcelable {

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equal only when id, title, body and epochTime all match; any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other is ParkingNotification) {
            if (this.notificationId != other.notificationId)
                return false
            if (this.title != other.title)
                return false
            if (this.body != other.body)
                return false
            if (this.epochTime != other.epochTime)
                return false

            return true
        }

        return false
    }

    override fun hashCode(): Int {
        // Folds in fields in equals order as 31 * result + hash; for example, hashes 1 then 2 give
        // 31 * 1 + 2 = 33.
        var result = notificationId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + epochTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParkingNotification(" +
                "notificationId=$notificationId, " +
                "title=$title, " +
                "body=$body, " +
                "epochTime=$epochTime" +
                ")"
    }

    /**
     * This order is the parcel layout: three strings, then a long. createFromParcel reads them
     * back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(notificationId)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeLong(epochTime)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParkingNotification> = ParkingNotificationCreator()
    }

    class ParkingNotificationCreator : Parcelable.Creator<ParkingNotification> {
        override fun createFromParcel(source: Parcel): ParkingNotification {
            // !! throws NullPointerException if a string slot is null, since every string property
            // is non-null.
            return ParkingNotification(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<ParkingNotification?> {
            return arrayOfNulls(size)
        }
    }

}
