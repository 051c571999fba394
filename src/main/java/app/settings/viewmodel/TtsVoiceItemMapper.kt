/*
 * Maps each TtsVoiceModel to a TtsUiItem row for the voice list, attaching an avatar drawable, an
 * optional category subtitle and a hint flag for privileged voices.
 */
package app.settings.viewmodel

import app.settings.voice.TtsUiItem
import app.settings.voice.VoiceStatus
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.naviking.telemetrics.R

/**
 * Takes the first TtsVoice entry with this id, and falls back to the default avatar when no entry
 * matches.
 */
val TtsModelId.asDrawableResId: Int
    get() {
        val voice = TtsVoice.voices.firstOrNull { it.id == this }
        return voice?.resourceId ?: R.drawable.avatar_voice_default
    }

private fun getCategoryLabel(type: TtsCategoryEnum): String? = when (type) {
    TtsCategoryEnum.MANDARIN -> null
    TtsCategoryEnum.TAIWANESE_HOKKIEN, TtsCategoryEnum.ENGLISH -> "國語播報路名"
}

fun TtsVoiceModel.toUiItem(
    type: TtsCategoryEnum,
    useSubtitle: Boolean,
    status: VoiceStatus,
): TtsUiItem {
    // For example, a privileged voice under NO_MEMBER or NOT_YET_PICK_UP shows the hint and under
    // HAS_ACTIVE does not. A non-privileged voice never shows it.
    val showHintLabel = privilege && status != VoiceStatus.HAS_ACTIVE
    return TtsUiItem(
        ttsModelId = modelIdentifier,
        displayName = displayName.displayName,
        subTitle = getCategoryLabel(type),
        privilege = privilege,
        useSubtitle = useSubtitle,
        shouldShowHintLabel = showHintLabel,
        avatarImageResId = modelIdentifier.asDrawableResId
    )
}
