package identity

import kotlin.coroutines.CoroutineContext

/**
 * Gives the coroutine context that TTS model work runs in (TtsSettings.TtsModelManager).
 */
interface ContextProvider {
    fun context(): CoroutineContext
}
