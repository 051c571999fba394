/*
 * Immutable snapshot of camera guidance for display. Every field except type has a default, so an
 * empty state needs only a type, and the section-camera timing fields stay zero for point cameras.
 */
package app.navi.core

import com.tortafen.engine.struct.CpfCameraType

data class CameraData(
    val hasCamera: Boolean = false,
    val isSectionCamera: Boolean = false,
    val isTunnelMode: Boolean = false,
    val travelTime: Int = 0,
    val minTravelTime: Int = 0,
    val legalTravelTime: Int = 0,
    val limitSpeed: Int = 0,
    val isSpeeding: Boolean = false,
    val averageSpeed: Int = 0,
    val advisorySpeed: Int = 0,
    val distanceText: String = "",
    val cameraTypeIconResId: Int = 0,
    val isSafetyPass: Boolean = false,
    val remainTime: Int = 0,
    val minTime: Int = 0,
    val progress: Int = 0,
    val type: CpfCameraType,
)
