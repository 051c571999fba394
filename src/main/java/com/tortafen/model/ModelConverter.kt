/*
 * Maps navigation speed limit digits onto a SpeedLimitInfo, field by field.
 */
@file:JvmName("ModelConverter")

package com.tortafen.model

import app.navi.guidance.SpeedLimitDigits

fun SpeedLimitDigits.convert(): SpeedLimitInfo {
    return SpeedLimitInfo(
        speedLimit,
        currentSpeed,
        isAlertActive
    )
}
