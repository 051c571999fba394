package com.tortafen.widget.speedcam

/** What SpeedCamView draws on its camera image: an icon, or the speed limit number. */
data class SpeedCamViewModel(
    val displayMode: SpeedCamView.DisplayMode = SpeedCamView.DisplayMode.DISPLAY_MODE_BLANK,
    val speed: Int = 0,
    val iconResId: Int = 0,
)
