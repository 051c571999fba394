/*
 * Holds one monthly news entry for the message center, decodable from JSON and passable between
 * Android components as a Parcelable through a hand-written write and read pair.
 */
package com.tortafen.model.webdata

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class MessageCenterMonthNews(
    val banner: String,
    val id: Int,
    val url: String,
    val messageType: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(banner)
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeInt(messageType)
    }

    companion object CREATOR : Parcelable.Creator<MessageCenterMonthNews> {
        override fun createFromParcel(parcel: Parcel) = MessageCenterMonthNews(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()
        )
        override fun newArray(size: Int) = arrayOfNulls<MessageCenterMonthNews>(size)
    }
}
