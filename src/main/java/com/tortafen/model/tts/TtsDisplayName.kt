/*
 * Gives a voice model's display name string its own distinct type.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
value class TtsDisplayName(
    val displayName : String
)
