package com.tortafen.widget.speedcam

/** Which layout the speed-alert panel shows. */
object SpeedAlertState {
    enum class SectionDisplayType {
        NONE, NORMAL, SECTION_NORMAL, SECTION_TUNNEL
    }
}
