/*
 * Serializable record pairing a list of target strings with one replacement string, under the keys
 * "target" and "replace".
 */
package com.tortafen.analytics.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class Replace(
    @SerialName("target")
    val target: ArrayList<String>,
    @SerialName("replace")
    val replace: String
)
