package com.tortafen.engine.model

import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath

/**
 * The two path getters are not constructor properties, so copy() cannot set them; they always
 * follow enginePath and engineSavePath.
 */
data class EngineInitParams(
    val width: Int,
    val height: Int,
    val resolutionIndex: Int,
    val metricsDpi: Float,
    val enginePath: EnginePath,
    val engineSavePath: EngineSavePath,
    val deviceId: String
) {
    // Raw path string of the engine data
    val engineDbPath: String
        get() = enginePath.path

    // Raw path string of the engine save data
    val engineDbSavePath: String
        get() = engineSavePath.path
}
