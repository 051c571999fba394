package app.search2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** Stores the measured row width in pixels. */
internal class OffsetUpdater(private val rowWidth: MutableState<Float>) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Recorded on every size change; this width becomes the far swipe anchor.
        FuzzySearchMainLayout.setRowWidth(rowWidth, size.width.toFloat())
    }
}
