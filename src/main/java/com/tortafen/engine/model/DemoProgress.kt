/*
 * Holds a progress value alongside its total as an immutable pair.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

@Keep
data class DemoProgress(
    val progress: Int,
    val total: Int
)
