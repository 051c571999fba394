/*
 * Wraps the device identifier string given to native engine initialization.
 */
package com.tortafen.engine

import androidx.annotation.Keep

@Keep
@JvmInline
value class DeviceId(
    val id: String
)
