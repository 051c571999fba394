/*
 * Holds an engine version date as a raw string, with no parsing or format check.
 */
package com.tortafen.engine.model.target

import androidx.annotation.Keep

@Keep
@JvmInline
value class EngineVersionDate(
    val dateString: String
)
