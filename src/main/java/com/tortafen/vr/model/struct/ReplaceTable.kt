package com.tortafen.vr.model.struct

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ReplaceTable(
    val version: String,
    val table: ArrayList<ReplaceEntry>
)
