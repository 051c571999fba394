/*
 * Maps each camera type to the drawable shown for it. The when has no else branch, so a new enum
 * constant will not compile until it gets a branch. Moving and UNKNOWN cameras share one icon.
 */
package app.navi.ext

import com.tortafen.engine.struct.CpfCameraType
import com.tortafen.naviking.telemetrics.R

object CameraTypeIcons {

    fun getIcon(camType: CpfCameraType): Int {
        return when (camType) {
            CpfCameraType.CPF_TYPE_MOVING -> R.drawable.camera_type_cop
            CpfCameraType.CPF_TYPE_FIXED -> R.drawable.camera_type_fixed
            CpfCameraType.KWT_CPF_TYPE_RED_LIGHT -> R.drawable.camera_type_crossline
            CpfCameraType.KWT_CPF_TYPE_DRV_DIST -> R.drawable.camera_type_tooclose
            CpfCameraType.KWT_CPF_TYPE_SECTION -> R.drawable.camera_type_interval
            CpfCameraType.KWT_CPF_TYPE_AI_CAMERA -> R.drawable.camera_type_tech
            CpfCameraType.UNKNOWN -> R.drawable.camera_type_cop
        }
    }
}
