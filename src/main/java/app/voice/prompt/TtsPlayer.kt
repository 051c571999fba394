/*
 * Plays voice prompts through one StreamAudioPlayer engine. Each play call clears the engine's
 * playlist, queues audio frames fetched from the TtsBufferProvider (speech for text, recorded or
 * navigation waves for ids), then starts playback. Completion messages from the engine reach
 * CallbackHandler, which reports the command and sentence last recorded by playSentence to the
 * registered PlayerCallback. initEngine must run before the playback methods have any effect;
 * release returns the player to that idle state.
 */
package app.voice.prompt

import android.content.Context
import android.os.Handler
import android.os.Message
import app.util.AppFlags
import audio.stream.StreamAudioPlayer
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType

/**
 * 語音播放器
 */
class TtsPlayer(private val provider: TtsBufferProvider) {
    /*
	Fields
	 */
    private var currentSentence: String? = ""
    /**
     * Null before initEngine and after release; while it is null, playWaveId, playSentence and
     * stopPlayback do nothing.
     */
    private var engine: StreamAudioPlayer? = null
    private var currentType: VoiceCommand? = null
    private var callback: PlayerCallback? = null

    /**
     * 播放完成回呼
     */
    interface PlayerCallback {
        fun onPromptFinished(command: VoiceCommand?, sentence: String?)
    }

    /**
     * 收到播放器的完成訊息時通知回呼
     */
    inner class CallbackHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Only a what of 2 or 18 with an arg1 of 1 reports completion. The values are read
                // when the message arrives, so a later playSentence changes what is reported.
                2, 18 -> {
                    if (msg.arg1 == 1) {
                        callback?.onPromptFinished(currentType, currentSentence)
                    }
                }
            }
        }
    }

    private fun playWave(engine: StreamAudioPlayer, id: SndRecordedWaveType?) {
        val data = provider.getRecordedWave(id)
        if (data != null) {
            engine.queueFrame(data, true)
        }
    }

    private fun playNaviWave(player: StreamAudioPlayer, id: NaviWavId?) {
        if (id == null) {
            return
        }
        val data = provider.getNaviWave(id)
        if (data != null) {
            player.queueFrame(data, true)
        }
    }

    private fun playText(engine: StreamAudioPlayer, text: String) {
        if (text.isEmpty()) {
            return
        }
        val spoken = AppFlags.toChineseNumerals(text)
        val data = provider.getSpeech(spoken)
        if (data != null) {
            engine.queueFrame(data, true)
        }
    }

    fun initEngine(context: Context): Int {
        val handler = CallbackHandler()
        val newEngine = StreamAudioPlayer(context, handler)
        engine = newEngine
        newEngine.isAvailable()
        return 0
    }

    fun playWaveId(waveId: NaviWavId) {
        val engine: StreamAudioPlayer? = engine
        if (engine != null) {
            engine.clearPlaylist()
            playNaviWave(engine, waveId)
            engine.setPausedAndPlay(false)
        }
    }

    fun playSentence(
        type: VoiceCommand, sentence: String, id: SndRecordedWaveType?,
        isChange: Boolean = false, isRemoveFlag: Boolean = false
    ) {
        currentType = type
        updateSentence(sentence)
        var waveId = id
        var text = sentence
        // With isChange the text is blanked, so no speech is queued, and the wave survives only
        // while AppFlags.visible is true. currentSentence still keeps the original sentence.
        if (isChange) {
            if (!AppFlags.visible) {
                waveId = null
            }
            text = ""
        }
        val spokenText = BrandNameTable.replace(text)

        val engine: StreamAudioPlayer? = engine
        if (engine != null) {
            // Speech is queued before the wave, so the spoken text plays first. isRemoveFlag goes
            // straight to setPausedAndPlay.
            engine.clearPlaylist()
            playText(engine, spokenText)
            playWave(engine, waveId)
            engine.setPausedAndPlay(isRemoveFlag)
        }
    }

    fun playPcm(context: Context, shortArray: ShortArray) {
        // Uses its own player rather than the engine field, so stopPlayback and release do not
        // reach it. Its completion messages still report currentType and currentSentence.
        val player = StreamAudioPlayer(context, CallbackHandler())
        player.isAvailable()
        player.clearPlaylist()
        player.queueFrame(shortArray, false)
        player.setPausedAndPlay(false)
    }

    /**
     * 釋放引擎
     */
    fun release() {
        engine?.stopAndRelease()
        engine = null
    }

    @Synchronized
    fun updateSentence(sentence: String?) {
        currentSentence = sentence
    }

    fun setCallback(iPlayerCallback: PlayerCallback) {
        callback = iPlayerCallback
    }

    /**
     * 停止播放
     */
    fun stopPlayback() {
        engine?.stopThreads(0)
        engine?.clearPlaylist()
    }

    companion object
}
