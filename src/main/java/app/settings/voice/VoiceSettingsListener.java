/*
 * Five callbacks: three take no argument, while onPreview and onVoiceChanged each receive a
 * TtsVoiceModel.
 */
package app.settings.voice;

import com.tortafen.model.tts.TtsVoiceModel;

public interface VoiceSettingsListener {
    void onPlay();

    void onPreview(TtsVoiceModel ttsVoiceModel);

    void onStart();

    void onStop();

    void onVoiceChanged(TtsVoiceModel ttsVoiceModel);
}
