/*
 * Wraps navigation-engine and settings lookups for the camera warning. Distance, camera type,
 * speed limit, current speed and section-camera data come from NaviBridge, and which camera kinds
 * are shown comes from NaviSettings for the application. The "IfActive" getters and isSpeedCamera
 * depend on isCameraAvailable. Every getter queries its source again on each call, and nothing is
 * cached here.
 */
package app.navigation

import android.app.Application
import app.navi2.NaviBridge
import com.tortafen.engine.struct.CpfCameraType
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.navi.NaviSettings

class CameraDataSource(private val application: Application) {

    fun getCameraType(): CpfCameraType = NaviBridge.getDisplayCpfType()

    fun getCurrentSpeed(): Int {
        return NaviBridge.RenderScale.getProxyInteger4()
    }

    fun getCameraDistanceIfActive(): Int? {
        return if (isCameraAvailable()) getCameraDistance() else null
    }

    fun getCameraTypeIfActive(): CpfCameraType? {
        return if (isCameraAvailable()) getCameraType() else null
    }

    /**
     * Fills a new struct through the bridge and returns it only when the bridge reports success;
     * otherwise it returns null.
     */
    fun getSectionInfo(): SECTION_CAMERA_GUIDEINFO? {
        val guideinfo = SECTION_CAMERA_GUIDEINFO()

        return if (NaviBridge.getCurrSectionCameraInfo(guideinfo)) {
            guideinfo
        } else {
            null
        }
    }

    fun getSpeedLimit(): Int {
        return NaviBridge.getDisplayCpfLimit()
    }

    fun isCameraRouting(): Boolean {
        return NaviSettings.CameraSettings.isFixedCameraShown(application) || NaviSettings.CameraSettings.isMobileCameraShown(
            application
        )
    }

    fun isAutoCameraEnabled(): Boolean {
        return NaviSettings.CameraSettings.isSectionCameraShown(application)
    }

    /**
     * Returns false whenever neither fixed nor mobile cameras are shown, even if the section flags
     * are set. Otherwise it returns true for a planned route with section cameras enabled, or for
     * a fixed or moving camera ahead while speeding by more than 10. For example, with a limit of
     * 90, a speed of 101 gives true and a speed of 100 gives false.
     */
    fun shouldShowCamera(sectionCameraEnabled: Boolean, routePlanned: Boolean): Boolean {
        if (!isCameraRouting()) return false

        val sectionCameraSpeeding = if (routePlanned && sectionCameraEnabled) 1 else 0

        val isCamera =
            if (getCameraDistance() > 0 && (getCameraType() == CpfCameraType.CPF_TYPE_FIXED || getCameraType() == CpfCameraType.CPF_TYPE_MOVING) && getCurrentSpeed() > (getSpeedLimit() + 10)) {
                1
            } else {
                0
            }

        return (isCamera != 0) || (sectionCameraSpeeding != 0)
    }

    fun isCameraAvailable(): Boolean {
        // Both conditions are required: a positive distance and at least one camera or AI setting
        // turned on.
        return getCameraDistance() > 0 && hasAnyCameraState()
    }

    private fun hasAnyCameraState(): Boolean =
        NaviSettings.CameraSettings.isFixedCameraShown(application)
                || NaviSettings.CameraSettings.isMobileCameraShown(application)
                || NaviSettings.CameraSettings.isRedLightCameraShown(application)
                || NaviSettings.CameraSettings.isSectionCameraShown(application)
                || NaviSettings.CameraSettings.isDistanceCameraShown(application)
                || NaviSettings.AiCameraSettings.isAnyAiEnabled(application)

    /**
     * When no camera is available the type is null, which differs from all three excluded types,
     * so the result is then true.
     */
    fun isSpeedCamera(): Boolean {
        val cameraType = getCameraTypeIfActive()

        return (cameraType != CpfCameraType.KWT_CPF_TYPE_DRV_DIST
            && cameraType != CpfCameraType.KWT_CPF_TYPE_RED_LIGHT
            && cameraType != CpfCameraType.KWT_CPF_TYPE_AI_CAMERA)
    }

    fun getCameraDistance(): Int {
        return NaviBridge.getDisplayCpfDist()
    }

    companion object
}
