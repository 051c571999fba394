/*
 * Wraps a resource name string in a distinct inline type that code shrinking must keep.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class ResourceName(
    val name: String
)
