/*
 * Holds the speed camera state for the screen: a nullable camera type and a nullable large camera
 * state. Equality and hashing use both fields, so two instances with the same values compare
 * equal, as a data class would.
 */
package com.tortafen.model

import app.navigation.LargeSpeedCameraState
import app.navigation.SpeedCameraType

class SpeedCameraUiState(
    val type: SpeedCameraType?,
    val largeSpeedCamera: LargeSpeedCameraState?,
) {

    /**
     * False means no camera type is set.
     */
    fun hasType() = type != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeedCameraUiState) return false

        if (type != other.type) return false
        if (largeSpeedCamera != other.largeSpeedCamera) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (largeSpeedCamera?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpeedCameraUiState(type=$type, largeSpeedCamera=$largeSpeedCamera)"
    }
}
