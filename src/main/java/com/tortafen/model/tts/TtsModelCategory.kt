/*
 * Groups a list of voice models under one category's display name and identifier.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
data class TtsModelCategory(
    val categoryDisplayName : TtsCategoryDisplayName,
    val categoryId : TtsCategoryId,
    val models : List<TtsVoiceModel>
)
