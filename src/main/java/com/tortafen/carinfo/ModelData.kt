/*
 * Holds one model's name and its height, width and weight as integers, serializable to JSON and
 * writable to an Android Parcel. writeToParcel and Creator.createFromParcel must keep the same
 * field order, since CarBrandData places these records back to back in its own parcel.
 */
package com.tortafen.carinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ModelData(
    val model: String,
    val height: Int,
    val width: Int,
    val weight: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(model)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeInt(weight)
    }

    class Creator : Parcelable.Creator<ModelData> {
        /**
         * Reads model, height, width and weight in write order; reordering either side would shift
         * every later value, including those of the following records.
         */
        override fun createFromParcel(parcel: Parcel): ModelData {
            return ModelData(
                model = parcel.readString()!!,
                height = parcel.readInt(),
                width = parcel.readInt(),
                weight = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ModelData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelData> = Creator()
    }
}
