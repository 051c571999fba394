/*
 * Describes one voice model by identifier and display name, with a privilege flag defaulting to
 * false and a required privilege API name.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
data class TtsVoiceModel(
    val modelIdentifier : TtsModelId,
    val displayName : TtsDisplayName,
    val privilege : Boolean = false,
    val privilegeApiName : PrivilegeApiName
)
