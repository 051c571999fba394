/*
 * Implements TtsSoundEngine by forwarding each call directly to KwEngineSndJni, adapting only
 * argument types (wave ids, enum ordinals, model identifiers). build returns one shared instance
 * typed as the interface, and the engine argument is not kept.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineSndJni
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.tts.TtsModelCategory

@Keep
class TtsSoundEngineImpl private constructor(
    engine: Engine
) : TtsSoundEngine {
    companion object {
        @Volatile
        private var instance: TtsSoundEngine? = null
        @Keep
        fun build(engine: Engine): TtsSoundEngine {
            // Double-checked creation under the companion lock; later engine arguments are ignored
            // once an instance exists.
            return instance ?: synchronized(this) {
                instance ?: TtsSoundEngineImpl(engine).also { instance = it }
            }
        }
    }

    /**
     * Kotlin forbids redeclaring defaults on an override, so a missing useGvt takes false from the
     * interface.
     */
    override fun getGetNaviWavBuf(
        wavId: NaviWavId,
        useGvt: Boolean
    ): ShortArray? {
        return KwEngineSndJni.SND_GetNaviWavBuf(wavId.id, useGvt)
    }

    override fun getHolidayIntroWavBuf(useGvt: Boolean): ShortArray {
        return KwEngineSndJni.get_Holiday_Intro_Wav_Buf(useGvt)
    }

    override fun getHovWavBuf(): ShortArray? {
        return KwEngineSndJni.get_HOV_Wav_Buf()
    }

    override fun getModelCategoryList(): List<TtsModelCategory>? {
        return KwEngineSndJni.SND_TTS_GetModelCategory()
    }

    override fun getRecordWave(
        type: SndRecordedWaveType
    ): ShortArray {
        // The enum ordinal is sent, so reordering the SndRecordedWaveType constants changes the
        // value native code receives.
        return KwEngineSndJni.SND_GetRecordWave(type.ordinal)
    }

    override fun getTtSByteArray(
        text: String
    ): ByteArray? {
        return KwEngineSndJni.SND_GetTTSByteArray(text)
    }

    override fun getTtSByteBuffer(
        text: String
    ): ShortArray {
        return KwEngineSndJni.SND_GetTTSBuffer(text)
    }

    override fun playTts(
        text: String
    ): Boolean {
        return KwEngineSndJni.SND_Play_TTS(text)
    }

    override fun getTtsVolume(): Float {
        return KwEngineSndJni.SND_TTS_GetVolumn()
    }

    override fun isError(
        flag: Int
    ): Int {
        return KwEngineSndJni.SND_TTS_IsError(flag)
    }

    override fun selectModel(
        model: com.tortafen.model.tts.TtsModelId
    ): Boolean {
        // Only modelIdentifier crosses to native code, not the model object itself.
        return KwEngineSndJni.SND_TTS_SelectModel(model.modelIdentifier)
    }

    override fun setTtsVolume(
        value: Float
    ): Float {
        // Returns the Float that native code gives back.
        return KwEngineSndJni.SND_TTS_SetVolumn(value)
    }

    override fun getVolumeMute(
        mute: Boolean
    ): Boolean {
        return KwEngineSndJni.SND_GetVolumeMute(mute)
    }

    override fun isEnableHolidayVoice(): Boolean {
        return KwEngineSndJni.SYS_IsEnableHolidayVoice()
    }

    override fun playHovSound() {
        KwEngineSndJni.play_hov_sound()
    }

    override fun setVolumeMute(
        isStart: Boolean,
        isFrist: Boolean
    ) {
        // Both flags are forwarded in the same order.
        KwEngineSndJni.SND_SetVolumeMute(isStart, isFrist)
    }
}
