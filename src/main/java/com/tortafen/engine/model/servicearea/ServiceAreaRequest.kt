/*
 * Groups a status, a typed name and a typed voice text into one service area request; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.tortafen.engine.model.servicearea

import androidx.annotation.Keep

@Keep
data class ServiceAreaRequest(
    val status: ServiceAreaStatus,
    val name: ServiceAreaName,
    val voiceText: ServiceAreaVoiceText,
)
