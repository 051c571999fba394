/*
 * Holds immutable display state for surface overlays, pairing each visibility flag with a nullable
 * data field; the defaults leave every overlay hidden and empty.
 */
package app.car.screen

import app.aspect.TopAndroidViewData
import app.navi.core.CameraData
import app.navi.guidance.SpeedLimitDigits

/**
 * As a data class, updates go through copy(), changing chosen fields while the rest carry over.
 */
data class SurfacePresentationUiState(
    val hasCamera: Boolean = false,
    val isSectionCamera: Boolean = false,
    val cameraData: CameraData? = null,
    val isShowHighwayFacility: Boolean = false,
    val highwayFacilityData: TopAndroidViewData? = null,
    val isShowRoadName: Boolean = false,
    val roadNameData: TopAndroidViewData? = null,
    val isShowSpeedLimit: Boolean = false,
    val speedLimitData: SpeedLimitDigits? = null,
    val isShowHsr: Boolean = false,
    val isGuide: Boolean = false,
)
