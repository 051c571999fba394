/*
 * Connects the voice settings screen to its view model. It collects the view model's state with
 * lifecycle awareness and maps each screen callback onto a view model call. It then passes both to
 * PrefSettingVoiceScreen.
 */
package app.settings.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel

@Composable
fun PrefSettingVoiceRoute(
    viewModel: VoiceSelectionCallback,
    isSupportNewTtsVersion: () -> Boolean,
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Remembered per viewModel, so recompositions hand the screen the same lambda.
    val onSelect = remember(viewModel) {
        { id: TtsModelId -> viewModel.onSelect(id) }
    }
    val listener = object : VoiceSettingsListener {
        override fun onStart() {
            viewModel.onClick()
        }

        override fun onStop() {
            viewModel.onDismiss()
        }

        override fun onVoiceChanged(model: TtsVoiceModel) {
            viewModel.onVoiceSelected(model)
        }

        override fun onPlay() {
            viewModel.onReset()
        }

        // isSupportNewTtsVersion is evaluated each time a preview fires, not when the listener is
        // built.
        override fun onPreview(model: TtsVoiceModel) {
            viewModel.updateVoice(isSupportNewTtsVersion(), model)
        }
    }

    PrefSettingVoiceScreen(uiState, onSelect, isSupportNewTtsVersion, listener)
}
