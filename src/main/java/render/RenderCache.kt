package render

import android.graphics.Rect

/**
 * The car surface's last area state, shared by every SurfaceRenderer through its companion.
 */
class RenderCache {
    var visibleArea: Rect? = null
        private set
    var sameArea = false
        private set
    var screenSizeClass = 0
        private set

    fun updateSameArea(area: Rect) {
        visibleArea = area
        sameArea = true
    }

    fun updateDifferentArea(area: Rect) {
        visibleArea = area
        sameArea = false
    }

    fun setScreenSizeClass(sizeClass: Int) {
        screenSizeClass = sizeClass
    }

    /** The state for the support report, e.g. "visibleArea=Rect(0, 0 - 800, 480), sameArea=true, screenSizeClass=1". */
    fun getScreenInfo(): String = "visibleArea=$visibleArea, sameArea=$sameArea, screenSizeClass=$screenSizeClass"
}
