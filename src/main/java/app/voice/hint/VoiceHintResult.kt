package app.voice.hint

import com.tortafen.model.tts.SndRecordedWaveType

/** A spoken hint: the sentence and the recorded wave played with it. */
data class VoiceHintResult(val sentence: String, val waveType: SndRecordedWaveType)
