/*
 * Turns CameraDataSource readings into display state, once per update call. Section info is read
 * only when the section-camera setting is on, and it decides the SectionType. That type then picks
 * which helper fills guideText, sectionResult and the shared displayModel. Callers should read
 * these fields after update. currentLimit, averageSpeed and remainDistanceText are computed when
 * read, from the data source or from the last sectionInfo.
 */
package app.navigation

import android.content.Context
import app.navi.ext.CameraTypeIcons
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.naviking.telemetrics.R

class CameraGuideController(val dataSource: CameraDataSource) {
    var sectionInfo: SECTION_CAMERA_GUIDEINFO? = null
        private set
    private var isSpeedMode: Boolean = false
    var sectionResult: DisplaySection? = null
        private set
    var guideText: String = ""
        private set
    private var remainLabel: String = ""
    private var secondaryLabel: String = ""
    var displayState: SectionType = SectionType.NONE
        private set
    val displayModel = SpeedCamViewUiState()

    private fun getCameraDistance(): Int? {
        return dataSource.getCameraDistanceIfActive()
    }

    private fun isCameraActive(): Boolean {
        return dataSource.isCameraAvailable()
    }

    /**
     * True when the speed's last digit is below 5 and a limit exists. For example, 63 gives 3 < 5,
     * so true, and 67 gives false. A speed of 0 counts as digit 0.
     */
    private fun shouldFlash(speed: Int): Boolean =
        ((if (speed != 0) (speed % 10) else 0) < 5) && (dataSource.getSpeedLimit() != 0)

    /**
     * Distance null shows as "0m". sectionResult is cleared. displayModel changes only when a
     * camera type is available, otherwise it keeps its previous values.
     */
    private fun updateSpeedDisplay(cameraActive: Boolean) {
        val distance = getCameraDistance()
        guideText = formatDistance(distance ?: 0)
        sectionResult = null
        if (cameraActive) {
            dataSource.getCameraTypeIfActive()?.let { cameraType ->
                displayModel.update(
                    limitSpeed = currentLimit,
                    isOverSpeed = false,
                    imageResId = CameraTypeIcons.getIcon(cameraType),
                    isSpeedMode = isSpeedMode
                )
            }
        }
    }

    /**
     * Tunnel sections clear the guide text, build a sectionResult and show the limit. Normal
     * sections show advisorySpeed and leave guideText and sectionResult as earlier calls set them.
     */
    private fun updateSectionDisplay(guideinfo: SECTION_CAMERA_GUIDEINFO) {
        when (displayState) {
            SectionType.SECTION_TUNNEL -> {
                guideText = ""
                remainLabel = "剩餘秒數"
                secondaryLabel = ""
                sectionResult = DisplaySection.fromSection(guideinfo)
                displayModel.update(
                    limitSpeed = guideinfo.limit,
                    isOverSpeed = guideinfo.isSpeeding,
                    imageResId = R.drawable.camera_type_interval,
                    isSpeedMode = isSpeedMode
                )
            }
            SectionType.SECTION_NORMAL -> {
                remainLabel = "剩餘公里"
                secondaryLabel = "平均車速"
                displayModel.update(
                    limitSpeed = guideinfo.advisorySpeed,
                    isOverSpeed = guideinfo.isSpeeding,
                    imageResId = R.drawable.camera_type_interval,
                    isSpeedMode = isSpeedMode
                )
            }
            else -> Unit
        }
    }

    fun hasSection(): Boolean {
        return sectionInfo != null
    }

    val currentLimit: Int
        get() = dataSource.getSpeedLimit()

    val averageSpeed: Int
        get() = sectionInfo?.averageSpeed ?: 0

    val remainDistanceText: String
        get() = sectionInfo?.let { formatDistanceKm(it.remainDistanceToEnd) }.orEmpty()

    /**
     * The order matters: sectionInfo must be set before displayState, which is derived from it,
     * and isSpeedMode before the display helpers that pass it on.
     */
    fun update(context: Context, speed: Int) {
        sectionInfo = if (dataSource.isAutoCameraEnabled()) {
            dataSource.getSectionInfo()
        } else {
            null
        }

        isSpeedMode = shouldFlash(speed)

        val cameraActive = isCameraActive()

        displayState = when {
            // Any non-null sectionInfo yields a section state, so NORMAL is reached only without
            // section info.
            sectionInfo?.isTunnelMode == true -> SectionType.SECTION_TUNNEL
            sectionInfo?.isTunnelMode == false -> SectionType.SECTION_NORMAL
            cameraActive -> SectionType.NORMAL
            else -> SectionType.NONE
        }

        // In state NONE neither helper runs, so displayModel and guideText keep their previous
        // values.
        if (hasSection()) {
            sectionInfo?.let { updateSectionDisplay(it) }
        } else if (displayState == SectionType.NORMAL) {
            updateSpeedDisplay(cameraActive)
        }

    }

    companion object
}
