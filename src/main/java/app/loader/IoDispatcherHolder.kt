/*
 * Keeps a coroutine dispatcher, aliased as IoDispatcher, in a private field.
 */
package app.loader

import kotlinx.coroutines.CoroutineDispatcher as IoDispatcher

class IoDispatcherHolder(
    private val ioDispatcher: IoDispatcher
)
