package app.voice.prompt

import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType

/**
 * Source of the PCM buffers that TtsPlayer queues: a guidance wave, a spoken sentence, or a
 * recorded wave. Each returns null when there is nothing to play.
 */
interface TtsBufferProvider {
    fun getNaviWave(wavId: NaviWavId): ShortArray?

    fun getSpeech(sentence: String): ShortArray?

    fun getRecordedWave(type: SndRecordedWaveType?): ShortArray?
}
