/*
 * Declares static native sound and text-to-speech calls: mute and volume control, TTS playback and
 * model selection, and fetching navigation, HOV, holiday and recorded audio as arrays the Java
 * side receives. No state is held here; every value lives in native code.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.model.tts.TtsModelCategory;

import java.util.List;

@Keep
public final class KwEngineSndJni {

    public static final KwEngineSndJni INSTANCE = new KwEngineSndJni();

    private KwEngineSndJni() {
    }

    public static native boolean SND_GetVolumeMute(boolean isNaviWav);

    public static native boolean SND_Play_TTS(String ttsText);

    /**
     * The byte[] form here and the short[] form on the next declaration both take the same text
     * and differ only in element width as declared.
     */
    public static native byte[] SND_GetTTSByteArray(String text);

    public static native short[] SND_GetTTSBuffer(String text);

    public static native short[] SND_GetNaviWavBuf(int wavId, boolean isNaturalSound);

    public static native short[] get_HOV_Wav_Buf();

    public static native short[] get_Holiday_Intro_Wav_Buf(boolean speedMode);

    public static native void play_hov_sound();

    public static native List<TtsModelCategory> SND_TTS_GetModelCategory();

    public static native float SND_TTS_GetVolumn();

    public static native int SND_TTS_IsError(int modelCatIndex);

    public static native boolean SND_TTS_SelectModel(String persistentID);

    /**
     * Takes the new value and returns a float of its own instead of void.
     */
    public static native float SND_TTS_SetVolumn(float newValue);

    public static native boolean SYS_IsEnableHolidayVoice();

    public static native short[] SND_GetRecordWave(int param);

    public static native void SND_SetVolumeMute(boolean enableMute, boolean isNaviWav);
}
