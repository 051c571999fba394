/*
 * Gives a category display name string its own type, apart from identifiers.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
value class TtsCategoryDisplayName(
    val displayName : String
)
