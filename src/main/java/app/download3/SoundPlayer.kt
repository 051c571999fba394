package app.download3

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import app.sound.SoundPlayLogger
import java.io.File

/**
 * Plays the engine's guidance sounds: a sound file the engine names, or the audio bytes it hands
 * over (written to a cache file first). One sound at a time: a new one stops the one playing.
 * Each play and each failure goes to the sound log when one is set.
 */
internal object SoundPlayer {
    private var logger: SoundPlayLogger? = null
    private var player: MediaPlayer? = null

    fun setLogger(logger: SoundPlayLogger?) {
        this.logger = logger
    }

    @Synchronized
    fun playFile(context: Context, path: String) {
        player?.release()
        player = null
        try {
            val mp = MediaPlayer()
            player = mp
            mp.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                setDataSource(path)
                setOnCompletionListener { it.release(); if (player === it) player = null }
                prepare()
                start()
            }
            logger?.logInfo("play $path")
        } catch (e: Exception) {
            player?.release()
            player = null
            logger?.logError("play $path", e)
        }
    }

    fun playBytes(context: Context, bytes: ByteArray) {
        val file = File(context.cacheDir, "engine_sound")
        try {
            file.writeBytes(bytes)
        } catch (e: Exception) {
            logger?.logError("write ${bytes.size} bytes", e)
            return
        }
        playFile(context, file.absolutePath)
    }
}
