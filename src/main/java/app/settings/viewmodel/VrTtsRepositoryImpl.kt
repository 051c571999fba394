package app.settings.viewmodel

import android.content.Context
import app.voice.prompt.TtsPlayer
import com.tortafen.model.tts.NaviWavId

/**
 * The AudioOutput that AppModule builds over the voice-prompt TtsPlayer: each call is handed to
 * the player.
 */
internal class VrTtsRepositoryImpl(private val player: TtsPlayer) : AudioOutput {
    override fun playPcm(context: Context, data: ShortArray) {
        player.playPcm(context, data)
    }

    override fun playWav(resId: NaviWavId) {
        player.playWaveId(resId)
    }

    override fun release() {
        player.release()
    }
}
