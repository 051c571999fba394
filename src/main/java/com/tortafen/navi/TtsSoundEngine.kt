/*
 * Contract for navigation voice output: prerecorded and synthesized sound buffers (mostly as
 * ShortArray), TTS playback, voice-model selection, and volume and mute control. Nullable return
 * types mark calls that may yield no audio.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.tts.TtsModelCategory

@Keep
interface TtsSoundEngine {
    /**
     * useGvt defaults to false here, and implementations inherit that default.
     */
    fun getGetNaviWavBuf(
        wavId: NaviWavId,
        useGvt: Boolean = false
    ): ShortArray?

    fun getHolidayIntroWavBuf(
        useGvt: Boolean
    ): ShortArray

    fun getHovWavBuf(): ShortArray?

    fun getModelCategoryList(): List<TtsModelCategory>?

    fun getRecordWave(
        recordedType: SndRecordedWaveType
    ): ShortArray

    fun getTtSByteArray(
        textInfo: String
    ): ByteArray?

    fun getTtSByteBuffer(
        textInfo: String
    ): ShortArray

    fun playTts(
        textInfo: String
    ): Boolean

    fun getTtsVolume(): Float

    fun isError(
        flag: Int
    ): Int

    fun selectModel(
        modelName: com.tortafen.model.tts.TtsModelId
    ): Boolean

    fun setTtsVolume(
        value: Float
    ): Float

    fun getVolumeMute(
        mute: Boolean
    ): Boolean

    fun isEnableHolidayVoice(): Boolean

    fun playHovSound()

    fun setVolumeMute(
        isStart: Boolean,
        isFrist: Boolean
    )
}
