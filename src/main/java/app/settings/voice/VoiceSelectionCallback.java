package app.settings.voice;

import com.tortafen.model.tts.TtsVoiceModel;

import kotlinx.coroutines.flow.StateFlow;

public interface VoiceSelectionCallback {
    void onClick();

    void onDismiss();

    StateFlow getState();

    void onVoiceSelected(TtsVoiceModel ttsVoiceModel);

    /**
     * Fills in omitted arguments for onSelect. Mask bit 2 marks flag as omitted, which then
     * becomes false. value has no default. A non-null superCall always throws.
     */
    public static void onSelect$default(VoiceSelectionCallback voiceSelectionCallback, String value, boolean flag, int defaultMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSelect-6UVSBEs");
        }
        if ((defaultMask & 2) != 0) {
            flag = false;
        }
        voiceSelectionCallback.onSelect(value, flag);
    }

    void onReset();

    void onSelect(String value, boolean flag);

    void updateVoice(boolean flag, TtsVoiceModel ttsVoiceModel);
}
