package navi

import androidx.compose.ui.geometry.Size

/**
 * A small downward triangle centred at the top edge of a canvas of [canvasSize]: its base is six
 * [unit]s wide and its height three, outlined with [strokeWidth].
 */
class TriangleMarker(canvasSize: Size, unit: Float, val strokeWidth: Float) {
    val tipX: Float = canvasSize.width / 2
    val top: Float = 0f
    val height: Float = unit * 3
    val left: Float = tipX - unit * 3
    val right: Float = tipX + unit * 3
}
