/*
 * Wraps a target name string; Target holds one of these as its name field.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class TargetName(
    val name: String
)
