package app.aspect

import android.graphics.Rect
import app.ui.state.IconOption

/**
 * Prepare data for draw methods
 * */
data class DrawToSurfaceData(
    val applicationDpi: Int,
    val carDpi: Int,
    val screenWidth: Int,
    val screenHeight: Int,
    val visibleArea: Rect?,
    val stableArea: Rect?,
    val isToolbarVisible: Boolean,
    val isInactiveMode: Boolean,
    val bottomRoadNameBarType: AspectRatio = AspectRatio.LAND_16_9,
    val shouldShowDistinct: Boolean,
    val carScreenType: IconOption,
)
