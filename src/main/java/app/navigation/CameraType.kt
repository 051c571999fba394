package app.navigation

import com.tortafen.engine.struct.CpfCameraType

/** The speed camera shown on the map: a single camera, a section (average speed) or a tunnel section. */
sealed class CameraType {
    data class Normal(
        val cameraType: CpfCameraType,
        val speedLimit: Int,
        val label: String,
        val isLarge: Boolean = false,
        val isAnimated: Boolean = false,
    ) : CameraType()

    data class Speed(val state: SpeedCameraState) : CameraType()

    data class Tunnel(val state: TunnelCameraState) : CameraType()
}

/** The camera kind that SpeedCameraUiState carries. */
typealias SpeedCameraType = CameraType

/** Section camera: limit, average speed so far and the distance left in the section. */
data class SpeedCameraState(
    val speedLimit: Int,
    val isOverSpeed: Boolean,
    val remainingDistance: String,
    val averageSpeed: Int,
)

/** Section camera in a tunnel: seconds left to the exit, shown as a ring filled by [angle]. */
data class TunnelCameraState(
    val speedLimit: Int,
    val isOverSpeed: Boolean,
    val isPassed: Boolean,
    val remainingSeconds: Int,
    val angle: Float,
)
