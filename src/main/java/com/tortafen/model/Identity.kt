/*
 * A Parcelable identity record read from JSON, holding a carbon emissions flag and a list of voice
 * strings.
 */
package com.tortafen.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Identity(
    @SerializedName("carbonEmissions")
    val carbonEmissions: Boolean,
    @SerializedName("voices")
    val voices: List<String>
) : Parcelable
