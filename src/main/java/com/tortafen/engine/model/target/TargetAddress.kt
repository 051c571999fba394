/*
 * Wraps a target address string in its own inline type, kept apart from TargetName.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class TargetAddress(
    val address: String
)
