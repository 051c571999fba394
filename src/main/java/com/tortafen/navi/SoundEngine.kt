/*
 * Keeps one process-wide SoundEngine, created by the first build call and returned by all later
 * calls.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine

@Keep
class SoundEngine private constructor() {

    companion object {

        @Volatile
        private var instance: SoundEngine? = null

        @Keep
        fun build(engine: Engine): SoundEngine {
            // The volatile read avoids locking once set; the second check inside the lock stops
            // two threads each creating one.
            return instance ?: synchronized(this) {
                instance ?: SoundEngine().also {
                    instance = it
                }
            }
        }
    }
}
