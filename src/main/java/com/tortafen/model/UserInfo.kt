/*
 * Holds a user profile that Gson reads from JSON, accepting the birthday under either
 * birthdayString or birthday. It is both Serializable and Parcelable, but its Parcelable form
 * carries one int and none of the fields.
 */
package com.tortafen.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserInfo : Serializable, Parcelable {

    @Expose
    @SerializedName(value = "loginTypes")
    var loginTypes: AccountInfo? = null

    @Expose
    @SerializedName(value = "name")
    var userName: String? = null

    @Expose
    @SerializedName(value = "graphPath")
    var graphPath: String? = null

    @Expose
    @SerializedName(value = "email")
    var email: String? = null

    @Expose
    @SerializedName(value = "birthdayString", alternate = arrayOf("birthday"))
    var birthday: String? = null

    @Expose
    @SerializedName(value = "uId")
    var userId: String? = null

    @Expose
    @SerializedName(value = "identity")
    var identity: Identity? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the one marker int that createFromParcel reads back; the two must stay in step,
        // or later reads from the same parcel start at the wrong position.
        dest.writeInt(MAGIC_VAL)
    }

    companion object {
        private const val MAGIC_VAL = 1

        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                // Only the marker is read; no field values are restored
                parcel.readInt()
                return UserInfo()
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls<UserInfo>(size)
            }
        }
    }
}
