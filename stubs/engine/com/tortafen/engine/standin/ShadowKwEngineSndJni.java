package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineSndJni;
import com.tortafen.model.tts.TtsModelCategory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Stand-in bodies for the native engine's voice table (KwEngineSndJni): the voice categories of
 * VoiceTable and the selection of one of their voices. The engine's recorded prompts and its speech
 * are not here: a prompt or a text is silence (16 kHz, as the voice player plays it) of its length.
 */
@Implements(KwEngineSndJni.class)
public class ShadowKwEngineSndJni {

    @Implementation
    protected static List<TtsModelCategory> SND_TTS_GetModelCategory() {
        return VoiceTable.categories();
    }

    @Implementation
    protected static boolean SND_TTS_SelectModel(String persistentID) {
        return VoiceTable.select(persistentID);
    }

    /** A recorded prompt: a fifth of a second. */
    @Implementation
    protected static short[] SND_GetRecordWave(int param) {
        return new short[SAMPLES_PER_FIFTH];
    }

    /** The text spoken: a fifth of a second a character. */
    @Implementation
    protected static short[] SND_GetTTSBuffer(String text) {
        return new short[SAMPLES_PER_FIFTH * Math.max(1, text.length())];
    }

    private static final int SAMPLES_PER_FIFTH = 16000 / 5;
}
