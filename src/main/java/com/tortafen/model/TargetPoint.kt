/*
 * A route target given by x and y coordinates, road, name and kind code, usable with Gson, kotlinx
 * serialization and Parcelable.
 */
package com.tortafen.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class TargetPoint(
    @SerializedName(value = "x") val citusX: Int,
    @SerializedName(value = "y") val citusY: Int,
    @SerializedName(value = "roadId") val roadId: Int = 0,
    @SerializedName(value = "targetName") val targetName: String? = "",
    @SerializedName(value = "kindCode") val kindCode: Int = 0,
) : Parcelable {

    companion object
}
