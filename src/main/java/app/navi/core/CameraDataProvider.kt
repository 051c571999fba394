/*
 * Produces the current camera guidance as a CameraData snapshot by polling NaviBridge and the
 * camera settings on each getState call. A section camera takes precedence, then the displayed
 * point camera, then an AI camera ahead. With no engine or no match, the result is an empty
 * snapshot typed UNKNOWN. The two guide-info structs are reused across calls: the section and AI
 * checks hand them to NaviBridge, and the builders then read the same instances, so a check must
 * run before its builder.
 */
package app.navi.core

import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO
import com.tortafen.engine.struct.CpfCameraType
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import java.util.Locale

class CameraDataProvider(
    private val context: Context,
    private val engine: Engine?,
) : StateProvider {

    private var sectionCamera = SECTION_CAMERA_GUIDEINFO()
    private val aiCamera = AI_CAMERA_GUIDEINFO()
    private fun isZero(value: Double) = value == 0.0

    private fun formatDistance(meters: Int): String {
        return when {
            // At 1000 m or more the distance shows in kilometres with one decimal, e.g. 1500 ->
            // "1.5km". Below that it shows whole metres, e.g. 999 -> "999m".
            meters >= 1000 -> String.format(Locale.TAIWAN, "%.1fkm", meters / 1000f)
            else -> "${meters}m"
        }
    }

    private fun formatKilometers(meters: Double): String {
        // Always kilometres with one decimal and no unit, e.g. 2300.0 -> "2.3".
        return String.format(Locale.TAIWAN, "%.1f", meters / 1000f)
    }

    /**
     * Any type code not listed here falls back to the cop icon.
     */
    private fun cameraIcon(type: Int): Int = when (type) {
        30 -> R.drawable.camera_type_crossline
        67 -> R.drawable.camera_type_fixed
        22 -> R.drawable.camera_type_interval
        71 -> R.drawable.camera_type_tooclose
        24 -> R.drawable.camera_type_tech
        else -> R.drawable.camera_type_cop
    }

    /**
     * True only when at least one camera category, AI included, is enabled and the engine reports
     * a positive displayed camera distance.
     */
    private fun hasSpeedCamera(context: Context): Boolean {
        if (!isCameraEnabled(context)) return false
        return NaviBridge.getDisplayCpfDist() > 0
    }

    private fun isCameraEnabled(context: Context): Boolean {
        return NaviSettings.CameraSettings.isFixedCameraShown(context) ||
                NaviSettings.CameraSettings.isMobileCameraShown(context) ||
                NaviSettings.CameraSettings.isRedLightCameraShown(context) ||
                NaviSettings.CameraSettings.isSectionCameraShown(context) ||
                NaviSettings.CameraSettings.isDistanceCameraShown(context) ||
                NaviSettings.AiCameraSettings.isAnyAiEnabled(context)
    }

    private fun hasAiCameraAhead(): Boolean {
        // Refreshes the shared aiCamera struct. A remaining distance of exactly 0.0 is read as no
        // AI camera ahead.
        NaviBridge.AiCamera.getCurrAiCameraInfo(aiCamera)
        return !isZero(aiCamera.remainDist)
    }

    private fun isRoadNaviActive(context: Context): Boolean {
        return NaviSettings.CameraSettings.isSectionCameraShown(context)
    }

    private fun isSectionCameraActive(): Boolean {
        // Section guidance is only queried when the section-camera display setting is on.
        // Otherwise the struct is left untouched and point or AI cameras are considered instead.
        if (!isRoadNaviActive(context)) return false
        return NaviBridge.getCurrSectionCameraInfo(sectionCamera)
    }

    internal fun buildSectionCameraData(sectionCamera: SECTION_CAMERA_GUIDEINFO): CameraData {
        // Example: minTravelTime 120 and travelTime 90 give remain 30 and no safety pass.
        // travelTime 130 gives a safety pass and remain -10, which is clamped to 0 below. Equal
        // times give neither.
        val safetyPass = sectionCamera.travelTime > sectionCamera.minTravelTime
        val remain = sectionCamera.minTravelTime - sectionCamera.travelTime
        return CameraData(
            hasCamera = true,
            isSectionCamera = true,
            isTunnelMode = sectionCamera.isTunnelMode,
            travelTime = sectionCamera.travelTime,
            minTravelTime = sectionCamera.minTravelTime,
            legalTravelTime = sectionCamera.legalTravelTime,
            limitSpeed = sectionCamera.limit,
            isSpeeding = sectionCamera.isSpeeding,
            averageSpeed = sectionCamera.averageSpeed,
            advisorySpeed = sectionCamera.advisorySpeed,
            distanceText = formatKilometers(sectionCamera.remainDistanceToEnd),
            cameraTypeIconResId = cameraIcon(22),
            isSafetyPass = safetyPass,
            remainTime = if (remain < 0) 0 else remain,
            minTime = sectionCamera.minTravelTime,
            progress = sectionCamera.travelTime,
            type = CpfCameraType.KWT_CPF_TYPE_SECTION,
        )
    }

    private fun buildSpeedCameraData(): CameraData {
        val distance = NaviBridge.getDisplayCpfDist()
        val limit = getSpeedLimit()
        // The engine's own camera type is kept in the snapshot, and its numeric value chooses the
        // icon.
        val cameraType = NaviBridge.getDisplayCpfType()
        return CameraData(
            hasCamera = true,
            limitSpeed = limit,
            distanceText = formatDistance(distance),
            cameraTypeIconResId = cameraIcon(cameraType.value),
            type = cameraType,
        )
    }

    /**
     * AI cameras always use the icon for code 24 and their own type. remainDist is truncated to
     * whole metres before formatting, e.g. 1234.9 -> 1234 -> "1.2km".
     */
    private fun buildAiCameraData(aiCamera: AI_CAMERA_GUIDEINFO): CameraData {
        val limit = getSpeedLimit()
        val cameraType = CpfCameraType.KWT_CPF_TYPE_AI_CAMERA
        return CameraData(
            hasCamera = true,
            limitSpeed = limit,
            distanceText = formatDistance(aiCamera.remainDist.toInt()),
            cameraTypeIconResId = cameraIcon(24),
            type = cameraType,
        )
    }

    private fun getSpeedLimit(): Int {
        // A display limit of 0 falls back to the current road speed. Any non-zero value is
        // returned unchanged.
        return NaviBridge.getDisplayCpfLimit().let { limit ->
            if (limit == 0) {
                NaviBridge.getCurrentRoadSpeed()
            } else {
                limit
            }
        }
    }

    private fun emptyData(): CameraData {
        return CameraData(type = CpfCameraType.UNKNOWN)
    }

    override fun getState(): CameraData {
        // Without an engine, no bridge call is made at all.
        if (engine == null) return emptyData()
        // The order sets priority: an active section camera hides any point or AI camera, and a
        // point camera hides an AI camera.
        if (isSectionCameraActive()) return buildSectionCameraData(sectionCamera)
        if (hasSpeedCamera(context)) return buildSpeedCameraData()
        if (hasAiCameraAhead()) return buildAiCameraData(aiCamera)
        return emptyData()
    }
}
