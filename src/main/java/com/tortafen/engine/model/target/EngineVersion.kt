/*
 * Wraps an engine version string in an inline type that code shrinking must keep.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class EngineVersion(
    val version: String
)
