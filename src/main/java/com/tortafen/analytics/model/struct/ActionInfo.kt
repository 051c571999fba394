/*
 * Serializable record pairing an action name and numeric id with its sentence list.
 */
package com.tortafen.analytics.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class ActionInfo(
    val action: String,
    val actionId: Int,
    val sentences: List<String>
)
