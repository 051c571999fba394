/*
 * Maps an offset inside a stable display area to a signed fraction of half the origin height,
 * measured from the origin's midpoint.
 */
package app.layout.display

import android.graphics.Rect
import kotlin.math.abs

class StableAreaCalculator {

    fun normalizedOffset(stableArea: Rect, originHeight: Int, offset: Float): Float {
        val origin = DisplayBlock(originHeight.toFloat())
        val area = DisplayBlock(stableArea.height().toFloat())
        // The sign of offset is kept, so a negative offset shifts the midpoint upward.
        val displacement = area.halfValue * offset
        val midY = stableArea.top + area.halfValue + displacement
        val delta = abs(origin.halfValue - midY)
        val direction = if (midY > origin.halfValue) -1f else 1f
        // Example: top 100, height 800, origin 1000, offset 0.5 gives midY 700, delta 200, result
        // -0.4.
        return (delta / origin.halfValue) * direction
    }

    private data class DisplayBlock(val value: Float) {
        val halfValue: Float = value / 2f
    }
}
