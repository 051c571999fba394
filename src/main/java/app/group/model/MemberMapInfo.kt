/*
 * Carries a chosen member's uid and a list of member locations across an Android Parcel.
 * writeToParcel writes the uid, then the list size, then each MemberLocation as a Serializable.
 * MemberMapInfoCreator reads them back in that same order, so both sides must change together.
 */
package app.group.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MemberMapInfo(val chooseUid: String,
                         val memberLocationList: List<MemberLocation>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chooseUid)
        dest.writeInt(memberLocationList.size)
        for (item in memberLocationList) {
            dest.writeSerializable(item)
        }
    }

    class MemberMapInfoCreator : Parcelable.Creator<MemberMapInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): MemberMapInfo {
            // The !! throws if the parcel holds a null string at this position.
            val chooseUid = source.readString()!!
            val dataLength = source.readInt()
            val memberList = ArrayList<Serializable?>(dataLength)
            for (i in 0 until dataLength) {
                val item = source.readSerializable()
                memberList.add(item)
            }
            // The unchecked cast relies on writeToParcel having written only MemberLocation items.
            return MemberMapInfo(chooseUid, memberList as List<MemberLocation>)
        }

        override fun newArray(size: Int): Array<MemberMapInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MemberMapInfo> = MemberMapInfoCreator()
    }
}
