package com.tortafen.engine.standin;

import com.tortafen.engine.KwEngineSndJni;
import com.tortafen.model.tts.TtsModelCategory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Stand-in bodies for the native engine's voice table (KwEngineSndJni): the voice categories of
 * VoiceTable and the selection of one of their voices.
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
}
