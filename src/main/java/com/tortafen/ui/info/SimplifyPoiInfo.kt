/*
 * Holds a reduced POI record (type, road id, two int coordinates, lat/lon, and nullable text
 * fields) that can be passed in a Parcel. writeToParcel and CREATOR read and write the fields by
 * position, so their order must match exactly.
 */
package com.tortafen.ui.info

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SimplifyPoiInfo(
	@JvmField var type: Int = 0,
	@JvmField var roadId: Int = 0,
	@JvmField var citusX: Int = 0,
	@JvmField var citusY: Int = 0,
	var lat: Double = 0.0,
	var lon: Double = 0.0,
	@JvmField var name: String? = "",
	@JvmField var address: String? = "",
	@JvmField var region: String? = "",
	var ubCode: String? = "",
	var telephone: String? = "",
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The write order here must match the constructor argument order in createFromParcel. Any
	 * field added must be added in the same position in both places.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(type)
		dest.writeInt(roadId)
		dest.writeInt(citusX)
		dest.writeInt(citusY)
		dest.writeDouble(lat)
		dest.writeDouble(lon)
		dest.writeString(name)
		dest.writeString(address)
		dest.writeString(region)
		dest.writeString(ubCode)
		dest.writeString(telephone)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SimplifyPoiInfo> = object : Parcelable.Creator<SimplifyPoiInfo> {
			override fun createFromParcel(parcel: Parcel): SimplifyPoiInfo {
				// The arguments are positional: four ints, two doubles, then five strings, in the
				// same order as the writes.
				return SimplifyPoiInfo(
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readDouble(),
					parcel.readDouble(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
				)
			}

			override fun newArray(size: Int): Array<SimplifyPoiInfo?> {
				return arrayOfNulls(size)
			}
		}
	}
}
