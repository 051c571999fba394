/*
 * Wraps the engine data path passed to native initialization.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class EnginePath(
    val path: String
)
