/*
 * Holds one vehicle's details and lets it be serialized with kotlinx.serialization or passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and ParcelCreator reads them back in that same order. Strings are written as they are, while
 * each nullable number or Boolean goes behind a 0/1 presence flag. CREATOR exposes the reader
 * where Android looks for it when rebuilding an OwnerVehicle from a Parcel.
 */
package com.tortafen.carinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class OwnerVehicle(
    var vehicleType: Int,
    var vehicleNo: String? = null,
    var brand: String? = null,
    var modelYear: Int? = null,
    var height: Int? = null,
    var weight: Int? = null,
    var model: String? = null /* 車型 */,
    var carId: String? = null,
    var width: Int? = null,
    var parkingType: Int? = null,
    var powerType: Int? = null,
    var powerOption: Int? = null,
    var powerOptionString: String? = null,
    var dortaTecLink: Boolean? = null,
    var electricEconomy: Int? = null,
    var fuelTankCapacity: Int? = null,
    var batteryCapacity: Int? = null,
    var isSend: Boolean? = null
) : Parcelable {

    class ParcelCreator : Parcelable.Creator<OwnerVehicle> {
        override fun createFromParcel(source: Parcel): OwnerVehicle {
            // vehicleType is the only required constructor argument, so it is read first and
            // passed in directly; every other field keeps its null default unless the Parcel
            // supplies a value.
            return OwnerVehicle(vehicleType = source.readInt()).apply {
                vehicleNo = source.readString()
                brand = source.readString()

                // Each nullable Int is preceded by a presence flag
                source.readInt().takeIf { it != 0 }?.let {
                    modelYear = source.readInt()
                }

                source.readInt().takeIf { it != 0 }?.let {
                    height = source.readInt()
                }

                source.readInt().takeIf { it != 0 }?.let {
                    weight = source.readInt()
                }

                model = source.readString()
                carId = source.readString()
                // Same flag-then-value pattern in short form: for width = 180 the stream holds 1,
                // 180 and the field is set, while a lone 0 leaves width null.
                if (source.readInt() != 0) width = source.readInt()
                if (source.readInt() != 0) parkingType = source.readInt()
                if (source.readInt() != 0) powerType = source.readInt()
                if (source.readInt() != 0) powerOption = source.readInt()
                powerOptionString = source.readString()
                // A Boolean is stored as two ints: the flag, then 1 or 0. So dortaTecLink = false
                // arrives as 1, 0 and reads back as false, not null.
                if (source.readInt() != 0) dortaTecLink = source.readInt() != 0
                if (source.readInt() != 0) electricEconomy = source.readInt()
                if (source.readInt() != 0) fuelTankCapacity = source.readInt()
                if (source.readInt() != 0) batteryCapacity = source.readInt()
                if (source.readInt() != 0) isSend = source.readInt() != 0
            }
        }

        /**
         * Parcel calls this when reading arrays of OwnerVehicle; it returns an array of the
         * requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<OwnerVehicle?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the written contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in exactly the order createFromParcel reads them. A Parcel is positional,
     * so reordering or adding a field on one side only misaligns every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(vehicleType)
        writeString(vehicleNo)
        writeString(brand)

        // A null writes only the 0 flag with no value, so the reader must skip the value read when
        // the flag is 0.
        modelYear?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        height?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        weight?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        writeString(model)
        writeString(carId)
        width?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        parkingType?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        powerType?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        powerOption?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        writeString(powerOptionString)
        // The inner if maps true to 1 and false to 0, matching the `!= 0` test used on read.
        dortaTecLink?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
        electricEconomy?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        fuelTankCapacity?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        batteryCapacity?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        isSend?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnerVehicle> = ParcelCreator()
    }
}
