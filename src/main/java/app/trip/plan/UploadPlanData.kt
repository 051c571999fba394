/*
 * Holds one point of a trip plan, with Gson key names for upload and Parcelable support so it can
 * be passed between Android components.
 */
package app.trip.plan

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * All fields are mutable and default to null or 0, so an instance can be built empty and filled in
 * later.
 */
data class UploadPlanData(
    @SerializedName("name")
    var mName: String? = null,
    @SerializedName("lat")
    var mLat: Int = 0,
    @SerializedName("lon")
    var mLon: Int = 0,
    @SerializedName("tel")
    var mTelephone: String? = null,
    @SerializedName("address")
    var mAddr: String? = null,
    @SerializedName("day")
    var mDaysOfPlan: Int = 0,
    @SerializedName("order")
    var mOrderInSequence: Int = 0,
    @SerializedName("memo")
    var mMemoDescribe: String? = null,
    @SerializedName("uk")
    var mUKCode: String? = null) : Parcelable {

    override fun describeContents() = 0;

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mName)
        dest.writeInt(mLat)
        dest.writeInt(mLon)
        dest.writeString(mTelephone)
        dest.writeString(mAddr)
        dest.writeInt(mDaysOfPlan)
        dest.writeInt(mOrderInSequence)
        dest.writeString(mMemoDescribe)
        dest.writeString(mUKCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadPlanData> = UploadPlanDataCreator()
    }

    class UploadPlanDataCreator : Parcelable.Creator<UploadPlanData> {
        override fun createFromParcel(source: Parcel) = UploadPlanData(source.readString(), source.readInt(), source.readInt(), source.readString(), source.readString(), source.readInt(), source.readInt(), source.readString(), source.readString())
        /**
         * Makes an array of the given size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<UploadPlanData>(size)
    }
}
