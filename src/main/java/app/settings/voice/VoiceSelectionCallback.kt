package app.settings.voice

import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import kotlinx.coroutines.flow.StateFlow

interface VoiceSelectionCallback {
    fun onClick()

    fun onDismiss()

    val state: StateFlow<LanguageUiState>

    fun onVoiceSelected(ttsVoiceModel: TtsVoiceModel)

    fun onReset()

    /**
     * flag defaults to false when omitted.
     */
    fun onSelect(value: TtsModelId, flag: Boolean = false)

    fun updateVoice(flag: Boolean, ttsVoiceModel: TtsVoiceModel)
}
