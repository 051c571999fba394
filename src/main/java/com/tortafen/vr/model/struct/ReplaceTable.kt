/*
 * Holds a version string with its list of Replace entries, serialized through
 * kotlinx.serialization and kept under @Keep.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import com.tortafen.analytics.model.struct.Replace as ReplaceEntry

import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class ReplaceTable(
    val version: String,
    val table: ArrayList<ReplaceEntry>
)
