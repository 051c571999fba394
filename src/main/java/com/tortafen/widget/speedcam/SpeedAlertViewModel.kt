package com.tortafen.widget.speedcam

import android.view.View
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO
import com.tortafen.widget.speedcam.SpeedAlertState.SectionDisplayType

/** What SpeedAlertPanel.bindViewModel shows: titles, the layout type and the camera's own state. */
data class SpeedAlertViewModel(
    val displayType: SectionDisplayType = SectionDisplayType.NONE,
    val speedCamVisibility: Int = View.VISIBLE,
    val alarmTitle: String = "",
    val avgSpeedTitle: String = "",
    val sectionInfo: SECTION_CAMERA_GUIDEINFO? = null,
    val remainDistanceText: String = "",
    val avgSpeed: Int = 0,
    val distanceText: String = "",
    val displaySection: SpeedAlertPanel.DisplaySection? = null,
    val camViewModel: SpeedCamViewModel = SpeedCamViewModel(),
)
