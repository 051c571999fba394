/*
 * Mutable display holder. update overwrites all four fields in one call and picks speed or icon
 * mode from isSpeedMode.
 */
package app.navigation

/**
 * 目前測速狀態的資訊
 */
data class SpeedCamViewUiState(
    var isOverSpeed: Boolean = false,
    var mode: DisplayMode = DisplayMode.DISPLAY_MODE_BLANK,
    var limitSpeed: Int = 0,
    var imageResId: Int = 0,
) {

    fun update(
        limitSpeed: Int,
        isOverSpeed: Boolean,
        imageResId: Int,
        isSpeedMode: Boolean,
    ) {
        this.mode = if (isSpeedMode) {
            DisplayMode.DISPLAY_MODE_SPEED
        } else {
            DisplayMode.DISPLAY_MODE_ICON
        }

        this.imageResId = imageResId
        this.isOverSpeed = isOverSpeed
        this.limitSpeed = limitSpeed
    }
}
