/*
 * Draws a bar whose top and bottom halves take speed colours from the display state, then draws a
 * white triangle with a black outline over them. Any colour id that is missing or null becomes
 * transparent. Highlighting clears the bottom half.
 */
package navi

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.tortafen.ui.widget.TmcViewDisplayState

@Composable
fun TmcView(
    modifier: Modifier,
    state: TmcViewDisplayState? = null,
    highlighted: Boolean = false
) {
    // A null state or a null colour id both give Color.Transparent.
    val topColor = state?.topSpeedColor?.let {
        colorResource(id = it)
    } ?: Color.Transparent

    // When highlighted, the bottom half is transparent no matter what the state holds.
    val bottomColor = when {
        highlighted -> Color.Transparent
        else -> state?.bottomSpeedColor?.let {
            colorResource(id = it)
        } ?: Color.Transparent
    }

    Surface(modifier = modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // For a 40 by 20 canvas, each half is 40 by 10, and the lower one starts at y 10.
            val halfSize = size.copy(height = size.height / 2)
            drawRect(topColor, size = halfSize)
            drawRect(bottomColor, topLeft = Offset(0F, halfSize.height), size = halfSize)

            // Downward-pointing marker triangle, filled and then outlined
            val marker = TriangleMarker(size, 1.7.dp.toPx(), 1.dp.toPx())
            // The path runs across the marker's top edge, then down to its tip.
            val path = Path().apply {
                moveTo(marker.left, marker.top)
                lineTo(marker.right, marker.top)
                lineTo(marker.tipX, marker.top + marker.height)
                close()
            }
            // The fill is drawn first, so the black stroke stays visible on top of it.
            drawPath(path, Color.White)
            drawPath(path, Color.Black, style = Stroke(width = marker.strokeWidth))
        }
    }
}
