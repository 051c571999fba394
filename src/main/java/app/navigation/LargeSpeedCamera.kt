/*
 * Immutable snapshot of large speed-camera display values, including section-camera flags, with a
 * type that may be null.
 */
package app.navigation

data class LargeSpeedCamera(
    val type: CameraType?,
    val camLimit: Int,
    val isTunnelMode: Boolean,
    val isSectionSpeeding: Boolean,
    val sectionAdvisorySpeed: Int,
    val isSectionSettingValueOn: Boolean
)

/** The name SpeedCameraUiState gives this holder. */
typealias LargeSpeedCameraState = LargeSpeedCamera
