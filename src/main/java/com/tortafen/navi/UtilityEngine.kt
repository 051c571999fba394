/*
 * build holds one process-wide instance that keeps the Engine from the first call; the class
 * exposes no other operations.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine

/**
 * 工具、尚未歸類
 */
@Keep
class UtilityEngine private constructor(
    private val engine: Engine
) {
    companion object {
        @Volatile
        private var instance: UtilityEngine? = null
        @Keep
        fun build(engine: Engine): UtilityEngine {
            return instance ?: synchronized(this) {
                instance ?: UtilityEngine(engine).also { instance = it }
            }
        }
    }
}
