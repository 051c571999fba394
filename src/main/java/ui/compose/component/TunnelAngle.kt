/*
 * Turns a fill fraction into arc angles that start at -90 degrees, the top in Compose's clockwise
 * drawArc. The fraction is first clamped to 0..1.
 */
package ui.compose.component

data class TunnelAngle(val percentage: Float, val shouldInvert: Boolean = false) {
    private val baseAngle = -90f

    private val clampedPercentage: Float = when {
        percentage > 1f -> 1f
        percentage <= 0f -> 0f
        else -> percentage
    }

    private val startAngle: Float = baseAngle

    /**
     * For example, a percentage of 0.25 gives a 90-degree sweep.
     */
    private val sweepDegrees = clampedPercentage * 360f

    private val sweepAngle: Float = if (sweepDegrees > 360f) {
        360f - sweepDegrees
    } else {
        sweepDegrees
    }

    fun getStartAngle(): Float {
        return startAngle
    }

    fun getSweepAngle(): Float {
        return sweepAngle
    }
}
