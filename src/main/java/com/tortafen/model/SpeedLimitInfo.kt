package com.tortafen.model

/** The speed limit, the current speed and whether the speeding alert is on, at one moment. */
data class SpeedLimitInfo(
    val speedLimit: Int,
    val currentSpeed: Int,
    val isAlertActive: Boolean,
)
