/*
 * Wraps the voice text string in its own type so it cannot be passed where a ServiceAreaName is
 * expected.
 */
package com.tortafen.engine.model.servicearea

import androidx.annotation.Keep

@Keep
@JvmInline
value class ServiceAreaVoiceText(
    val voiceText: String
)
