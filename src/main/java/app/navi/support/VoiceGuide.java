package app.navi.support;

import kotlinx.coroutines.flow.Flow;

/**
 * Voice prompts: start, mute control, speaking status, language and a state flow.
 */
public interface VoiceGuide {
    void start();

    boolean isMuted();

    void setMuted(boolean muted);

    boolean isSpeaking();

    String getLanguage();

    Flow getStateFlow();
}
