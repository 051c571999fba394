/*
 * Holds the friend-group screen's display state, which is copied rather than mutated in most uses,
 * and makes it storable in an Android Parcel. The private Parcel constructor must read fields in
 * the exact order writeToParcel writes them: four booleans as 1/0 ints, then failMsg, then
 * isLogin. Changing the order in only one place would shift every later value.
 */
package app.friendgroup

import android.os.Parcel
import android.os.Parcelable

// ui state
data class FriendGroupMainUiState(
    val isNetworkUnavailable : Boolean = false,
    val isLoading: Boolean = false,
    var showCreateGroupDialogFlag: Boolean = false,
    var showFailDialogFlag: Boolean = false,
    val failMsg: String = "",
    val isLogin: Boolean = false
): Parcelable
{
    // Any nonzero int reads as true; failMsg is never null on write because its default is an
    // empty string.
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isNetworkUnavailable) 1 else 0)
        dest.writeInt(if (isLoading) 1 else 0)
        dest.writeInt(if (showCreateGroupDialogFlag) 1 else 0)
        dest.writeInt(if (showFailDialogFlag) 1 else 0)
        dest.writeString(failMsg)
        dest.writeInt(if (isLogin) 1 else 0)
    }

    override fun describeContents(): Int = 0

    // Android looks up a Parcelable's creator through the static field named CREATOR, which this
    // named companion object provides.
    companion object CREATOR : Parcelable.Creator<FriendGroupMainUiState> {
        override fun createFromParcel(parcel: Parcel): FriendGroupMainUiState {
            return FriendGroupMainUiState(parcel)
        }

        override fun newArray(size: Int): Array<FriendGroupMainUiState?> {
            return arrayOfNulls(size)
        }
    }

}
