/*
 * Carries a parking payment's car license, city code, city name and vehicle type, and makes it
 * Parcelable so it can be passed through Android Parcels, with a CREATOR that rebuilds it.
 */
package com.tortafen.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import vehicle.VehicleType

@Keep
data class CarParkingPayment(
    val carLicense: String,
    val cityCode: String,
    val cityName: String,
    val vehicleType: VehicleType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order that createFromParcel must read back in the same order,
     * since Parcel values have no names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(carLicense)
        dest.writeString(cityCode)
        dest.writeString(cityName)
        // The enum goes in as its name string, and createFromParcel turns it back with valueOf,
        // which throws if the name matches no VehicleType constant.
        dest.writeString(vehicleType.name)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CarParkingPayment> {
        override fun createFromParcel(parcel: Parcel): CarParkingPayment {
            // Each !! throws if a string read back is null, so a parcel missing any field fails
            // here.
            return CarParkingPayment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                VehicleType.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<out CarParkingPayment?> {
            return arrayOfNulls(size)
        }

    }
}
