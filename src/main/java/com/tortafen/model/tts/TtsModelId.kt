/*
 * Gives a voice model identifier string its own type, apart from display names.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep
import kotlin.jvm.JvmInline

@Keep
@JvmInline
value class TtsModelId(
    val modelIdentifier : String
)
