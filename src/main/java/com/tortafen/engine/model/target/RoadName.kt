/*
 * Wraps a road name string on its own; HouseNumber, by contrast, keeps its road name as a plain
 * String.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class RoadName(
    val name: String
)
