/*
 * Passes raw PCM samples and navigation sound ids to the AudioOutput it wraps, and frees that
 * output on release.
 */
package app.mapdisplay

import android.content.Context
import app.settings.viewmodel.AudioOutput
import com.tortafen.model.tts.NaviWavId

class NaviWavPlayer(private val dateSource: AudioOutput) {

    fun playSamples(context: Context, shortArray: ShortArray) {
        dateSource.playPcm(context, shortArray)
    }

    fun playWav(id: NaviWavId) {
        dateSource.playWav(id)
    }

    fun release() {
        dateSource.release()
    }
}
