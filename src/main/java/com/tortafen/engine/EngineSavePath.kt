/*
 * Wraps the engine save path passed to native initialization.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class EngineSavePath(
    val path: String
)
