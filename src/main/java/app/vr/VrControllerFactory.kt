package app.vr

import android.content.Context
import app.di.AppModule
import app.voice.prompt.TtsPlayer
import app.voice.prompt.VrPromptController
import com.tortafen.NaviKingApp

/**
 * Builds the voice-command prompt player over the engine's TTS sounds. Null while the engine
 * service is not bound.
 */
internal object VrControllerFactory {
    fun create(context: Context): VrPromptController? {
        val engine = (context.applicationContext as? NaviKingApp)?.engineService?.engine ?: return null
        return VrPromptController(context, TtsPlayer(AppModule().provideTtsBufferProvider(engine.ttsSoundEngine)))
    }
}
