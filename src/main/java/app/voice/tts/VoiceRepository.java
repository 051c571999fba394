package app.voice.tts;

import com.tortafen.model.tts.TtsVoiceModel;

import identity.VoiceRequest;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface VoiceRepository {
    String getCurrentLanguage();

    TtsVoiceModel findVoice(String voiceName);

    String getLanguageTag(String language);

    Map getVoiceMap();

    String getVoiceName(TtsVoiceModel ttsVoiceModel);

    List getVoicesForLanguage(String language);

    boolean isVoiceAvailable(String voiceName);

    /**
     * A suspend-style call: continuation receives the result. The returned Object may be a
     * suspension marker rather than the value.
     */
    Object requestVoice(String voiceName, VoiceRequest voiceRequest, Continuation continuation);
}
