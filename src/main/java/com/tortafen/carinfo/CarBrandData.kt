/*
 * Describes one brand's models for a vehicle type, serializable to JSON through
 * kotlinx.serialization and passable through Android Parcels. writeToParcel and
 * Creator.createFromParcel form a pair that writes and reads the fields in the same fixed order.
 * Each nested ModelData is handled by ModelData's own parcel code, so its layout must stay in step
 * with that class.
 */
package com.tortafen.carinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CarBrandData(
    @SerialName(value = "vehicleType")
    val vehicleType: Int,
    val brand: String,
    val models: List<String>,
    val models_data: List<ModelData>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(vehicleType)
        dest.writeString(brand)
        dest.writeStringList(models)
        // The count goes first so the reader knows how many ModelData records follow; with two
        // models the parcel holds 2, then two records back to back.
        dest.writeInt(models_data.size)
        models_data.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<CarBrandData> {
        override fun createFromParcel(parcel: Parcel): CarBrandData {
            return CarBrandData(
                vehicleType = parcel.readInt(),
                brand = parcel.readString()!!,
                models = parcel.createStringArrayList()!!,
                models_data = arrayListOf<ModelData>().apply {
                    // Reads the count written by writeToParcel and decodes that many records; a
                    // count of zero yields an empty list.
                    repeat(parcel.readInt()) {
                        add(ModelData.CREATOR.createFromParcel(parcel))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<CarBrandData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarBrandData> = Creator()
    }
}
