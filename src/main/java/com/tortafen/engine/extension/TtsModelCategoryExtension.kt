/*
 * Searches a nullable list of nullable TTS categories by model id or by category type. Null lists
 * and null entries are skipped, and a miss gives null or an empty list.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsModelCategory
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel

@Keep
fun List<TtsModelCategory?>?.findTtsVoiceCategory(
    id: TtsModelId
): TtsModelCategory? {
    // Returns the first category that holds the id, even when a later category holds it too.
    return this?.firstOrNull { category ->
        category?.models?.any { it.modelIdentifier == id } == true
    }
}

@Keep
fun List<TtsModelCategory?>?.findTtsVoiceModel(
    id: TtsModelId,
): TtsVoiceModel? {
    // Flattens every category in list order, so the first matching model across all categories
    // wins.
    return this?.flatMap { it?.models ?: emptyList() }?.firstOrNull { it.modelIdentifier == id }
}

@Keep
fun List<TtsModelCategory?>?.getTtsVoiceModelList(type: TtsCategoryEnum): List<TtsVoiceModel> {
    // A category whose id is null never matches, whatever type is passed.
    return this
        ?.firstOrNull { it?.categoryId != null && it.categoryId == type.categoryId }
        ?.models
        ?: emptyList()
}
