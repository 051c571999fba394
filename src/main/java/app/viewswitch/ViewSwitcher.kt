/*
 * Decides from the navigation type, the run state and the zoom level whether to switch the map
 * into the mix view or the drive view. On a switch it runs the matching click callback, adjusts
 * the zoom, recentres and sets the camera angle. It returns true only when a switch happened.
 */
package app.viewswitch

import app.navi2.NaviBridge

object ViewSwitcher {
    fun switchViewIfNeeded(
        naviType: Int,
        lcdState: Boolean,
        isRunning: Boolean,
        updateScreenCenter: Runnable,
        executeClickMixViewRunnable: Runnable,
        executeClickDriveViewRunnable: Runnable
    ): Boolean {
        val nowIs3dMode = naviType == 1
        val nowIsDriveMode = naviType == 4

        // With lcdState set, the pinch thresholds apply and the step zoom below is skipped.
        val mixViewNeedZoom =
            if (lcdState) NaviBridge.ZfValues.zfValue3DPinch
            else NaviBridge.ZfValues.zfValue3D

        val driveViewNeedZoom =
            if (lcdState) NaviBridge.ZfValues.zfValueDrivePinch
            else NaviBridge.ZfValues.zfValueDrive

        // Mix view needs a stopped 3D map zoomed to at least its threshold; drive view needs a
        // running drive-type map zoomed to at most its threshold.
        if (nowIs3dMode && !isRunning && NaviBridge.MapPick.getZoomInfoValue() >= mixViewNeedZoom) {
            executeClickMixViewRunnable.run()
            if (!lcdState) {
                val zoomSteps = NaviBridge.ZfValues.zoom3DCount
                if (zoomSteps > 0) {
                    // A positive step count calls zoomIn that many times; for example, 2 gives two
                    // calls.
                    for (j in 0..<zoomSteps) {
                        NaviBridge.zoomIn()
                    }
                } else if (zoomSteps < 0) {
                    // 0 downTo zoomSteps + 1 runs -zoomSteps times: zoomSteps = -3 gives 0, -1, -2, so zoomOut is
                    // called three times.
                    for (j in 0 downTo zoomSteps + 1) {
                        NaviBridge.zoomOut()
                    }
                }
            }
            updateScreenCenter.run()
            NaviBridge.ZfValues.setCameraAngle(0)
            return true
        } else if (nowIsDriveMode && isRunning && NaviBridge.MapPick.getZoomInfoValue() <= driveViewNeedZoom) {
            executeClickDriveViewRunnable.run()
            if (!lcdState) {
                val zoomSteps = NaviBridge.ZfValues.driveZoomCount
                if (zoomSteps > 0) {
                    for (j in 0..<zoomSteps) {
                        NaviBridge.zoomIn()
                    }
                } else if (zoomSteps < 0) {
                    for (j in 0 downTo zoomSteps + 1) {
                        NaviBridge.zoomOut()
                    }
                }
            }
            updateScreenCenter.run()
            // Camera angle 0 follows a mix switch and 1 follows a drive switch.
            NaviBridge.ZfValues.setCameraAngle(1)
            return true
        }

        return false
    }
}
