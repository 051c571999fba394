package dispatch

import identity.ContextProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Holds the dispatcher of TtsVoiceModelDispatcher's single TTS thread.
 */
class DispatcherProvider(private val dispatcher: CoroutineDispatcher) : ContextProvider {
    fun dispatcher(): CoroutineDispatcher = dispatcher

    override fun context(): CoroutineContext = dispatcher
}
