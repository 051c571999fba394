/*
 * Carries screen size, density, file paths and device id for engine startup.
 */
package com.tortafen.engine.model

data class EngineInitData(
    val width: Int,
    val height: Int,
    val resolutionIndex: Int,
    val metricsDpi: Float,
    val enginePath: String,
    val engineSavePath: String,
    val deviceId: String
)
