/*
 * Gives a category identifier string its own type, so names and identifiers cannot swap.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
value class TtsCategoryId(
    val categoryIdentifier : String
)
