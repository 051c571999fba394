/*
 * Lazily creates one shared NetworkEngineImpl, held in a volatile companion field and built from
 * the Engine given on the first call.
 */
package com.tortafen.engine.map.impl

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.map.NetworkEngine

@Keep
class NetworkEngineImpl internal constructor(
    private val engine: Engine
) : NetworkEngine {

    companion object {
        // Singleton
        @Volatile
        private var instance: NetworkEngineImpl? = null

        @Keep
        fun build(engine: Engine): NetworkEngineImpl {
            // Later calls return the cached instance and ignore their engine argument; the lock is
            // taken only while instance is still null.
            return instance ?: synchronized(this) {
                // 執行緒觸發時 Double Check
                instance ?: NetworkEngineImpl(engine).also { instance = it }
            }
        }
    }
}
