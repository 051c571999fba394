/*
 * Holds the voice settings screen state: one item list per language group, the chosen model id
 * (null when none), the dialog status and the privilege status.
 */
package app.settings.voice

import com.tortafen.model.tts.TtsModelId

data class LanguageUiState(
    val mandarin: List<TtsUiItem> = emptyList(),
    val taiwanese: List<TtsUiItem> = emptyList(),
    val english: List<TtsUiItem> = emptyList(),
    val selectedTtsModelId: TtsModelId? = null,
    val languageSettingDialogStatus: LanguageSettingDialogStatus = LanguageSettingDialogStatus.Hidden,
    val privilegeStatus: VoiceStatus = VoiceStatus.NO_MEMBER,
)
