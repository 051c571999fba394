package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.model.tts.TtsModelCategory;

import java.util.List;

/**
 * Sound and TTS bindings. Method names, spelling included, are native symbols.
 */
@Keep
public final class KwEngineSndJni {

    public static final KwEngineSndJni INSTANCE = new KwEngineSndJni();

    private KwEngineSndJni() {
    }

    public final native boolean SND_GetVolumeMute(boolean isNaviWav);

    public final native boolean SND_Play_TTS(String ttsText);

    public final native byte[] SND_GetTTSByteArray(String text);

    /**
     * Java short is signed 16-bit, so each element spans -32768..32767.
     */
    public final native short[] SND_GetTTSBuffer(String text);

    public final native short[] SND_GetNaviWavBuf(int wavId, boolean isNaturalSound);

    public final native short[] get_HOV_Wav_Buf();

    public final native short[] get_Holiday_Intro_Wav_Buf(boolean speedMode);

    public final native void play_hov_sound();

    public final native List<TtsModelCategory> SND_TTS_GetModelCategory();

    /**
     * Spelled as the native symbol. SND_TTS_SetVolumn must keep the same spelling.
     */
    public final native float SND_TTS_GetVolumn();

    public final native int SND_TTS_IsError(int modelCatIndex);

    public final native boolean SND_TTS_SelectModel(String persistentID);

    public final native float SND_TTS_SetVolumn(float newValue);

    public final native boolean SYS_IsEnableHolidayVoice();

    public final native short[] SND_GetRecordWave(int param);

    public final native void SND_SetVolumeMute(boolean enableMute, boolean isNaviWav);
}
