/*
 * Holds the details of one file to download. It is marked for kotlinx serialization and also
 * implements Parcelable, so it can be passed between Android components. writeToParcel writes the
 * fields in a fixed order. Each nullable number or flag is preceded by an int that is 0 when the
 * value is null and 1 when it is present. ParcelCreator reads the fields back in the same order,
 * and CREATOR is how the framework finds it.
 */
package com.tortafen.model.bundle

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class DownloadFileInfo (
    @JvmField var name: String?,
    @JvmField var url: String?,
    @JvmField var savePath: String?,
    @JvmField var mimeType: String?,
    @JvmField var size: Int?,
    var etag: String?,
    var totalBytes: Long?,
    var createdAt: String?,
    var md5: String?,
    var status: String?,
    @JvmField var completed: Boolean?
) : Parcelable {
    /**
     * Gives callers a non-null name by falling back to the empty string when name is null.
     */
    fun getNameOrEmpty(): String {
        return name ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(savePath)
        dest.writeString(mimeType)

        // The presence flag comes before the value, so a size of 512 writes 1 then 512, while a
        // null size writes only 0.
        if(size == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(size!!)
        }

        dest.writeString(etag)

        if(totalBytes == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(totalBytes!!)
        }

        dest.writeString(createdAt)
        dest.writeString(md5)
        dest.writeString(status)

        // A null, false and true completed value are written as [0], [1, 0] and [1, 1].
        if (completed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (completed!!) 1 else 0)
        }
    }

    class ParcelCreator: Parcelable.Creator<DownloadFileInfo> {
        override fun createFromParcel(source: Parcel): DownloadFileInfo {
            // The arguments must be read in the exact order writeToParcel wrote them. Each flag
            // read decides whether the next value is read at all, so changing the order on either
            // side shifts every later field.
            return DownloadFileInfo(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if(source.readInt() == 0) null else source.readInt(),
                source.readString(),
                if(source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readString(),
                source.readString(),
                if(source.readInt() == 0) null else source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DownloadFileInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadFileInfo> = ParcelCreator()
    }
}
