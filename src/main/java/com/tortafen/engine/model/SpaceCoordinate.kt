package com.tortafen.engine.model

import androidx.annotation.Keep

/**
 * Three engine values read together, such as the zoom info's scale width, scale height and
 * scale number.
 */
@Keep
data class SpaceCoordinate(val x: Int, val y: Int, val z: Int)
