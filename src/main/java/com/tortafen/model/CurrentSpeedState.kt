package com.tortafen.model

/** Current speed against the road's limit, as the speed panel shows it. */
data class CurrentSpeedState(
    val currentSpeed: Int,
    val speedLimit: Int,
) {
    val isOverLimit: Boolean get() = speedLimit > 0 && currentSpeed > speedLimit
}
