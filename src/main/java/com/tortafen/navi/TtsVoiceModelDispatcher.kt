/*
 * Runs TTS voice-model work on one dedicated, named thread, so launched blocks never run in
 * parallel. A block that suspends can let the next one run before it resumes. A SupervisorJob
 * keeps one failing block from cancelling the scope.
 */
package com.tortafen.navi

import dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TtsVoiceModelDispatcher {

    private fun createThread(runnable: Runnable) =
        Thread(runnable, "TtsVoiceModelSelectIoThread")

    /**
     * A single thread serializes all work on this dispatcher.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(
        ::createThread
    )

    private val ioDispatcher: ExecutorCoroutineDispatcher
        = executor.asCoroutineDispatcher()

    private val dispatcherContext: DispatcherProvider
        = DispatcherProvider(ioDispatcher)

    private val scope = CoroutineScope(
        SupervisorJob().plus(dispatcherContext.dispatcher())
    )

    /**
     * Returns immediately and gives no Job back, so callers can neither await nor cancel the
     * block.
     */
    fun launchBlock(block: suspend () -> Unit) {
        scope.launch {
            block()
        }
    }

    fun getDispatcherContext(): DispatcherProvider {
        return dispatcherContext
    }
}
