/*
 * Same action, id and sentence fields as ActionInfo, in a separate serializable record.
 */
package com.tortafen.analytics.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class CommandInfo(
    val action: String,
    val actionId: Int,
    val sentences: List<String>
)
