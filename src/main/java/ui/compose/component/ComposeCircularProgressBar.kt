/*
 * Draws a circular progress indicator on a Canvas. ComposeCircularProgressBar only hands its
 * arguments and the Canvas DrawScope to drawProgress, which paints four layers in order: a filled
 * track circle, a faint full ring, the progress arc taken from the TunnelAngle, and, when
 * shouldInvert is set, a small white dot. Each layer paints over the ones before it.
 */
package ui.compose.component

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun ComposeCircularProgressBar(
    modifier: Modifier = Modifier,
    angle: TunnelAngle,
    progressColor: Color,
    trackColor: Color = Color.White,
    strokeWidth: Dp = 3.dp,
    shouldInvert: Boolean = false
) {
    Canvas(modifier = modifier) {
        drawProgress(strokeWidth, progressColor, angle, trackColor, shouldInvert, this)
    }
}

/**
 * The track circle is inset by a 4dp margin and uses only the width. A 48dp-wide canvas gives
 * halfWidth 24dp and radius 20dp.
 */
private fun drawProgress(
    strokeWidth: Dp,
    progressColor: Color,
    angle: TunnelAngle,
    trackColor: Color,
    shouldInvert: Boolean,
    drawScope: DrawScope
) {
    drawScope.apply {
        val margin = 4.dp
        val halfWidth = size.width / 2
        val radius = halfWidth - margin.toPx()
        // Both arcs use the whole canvas size with topLeft at zero, so they trace the canvas
        // bounds, outside the inset track circle.
        val arcSize = size
        val styleFormat = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)

        drawCircle(color = trackColor, radius = radius, center = Offset(halfWidth, halfWidth))
        // A 30%-alpha white ring covering 360° sits behind the progress arc and shows where it has
        // not swept.
        drawArc(
            color = Color.White.copy(0.3f),
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset.Zero,
            size = arcSize,
            style = styleFormat
        )
        drawArc(
            color = progressColor,
            startAngle = angle.getStartAngle(),
            sweepAngle = angle.getSweepAngle(),
            useCenter = false,
            topLeft = Offset.Zero,
            size = arcSize,
            style = styleFormat,
        )

        // The dot uses the full halfWidth, not the inset radius. With a start angle of 0, sin(90°)
        // is 1 and cos(90°) is 0, so the dot lands at x = 0, y = height/2.
        if (shouldInvert) {
            // 1. 计算角度：起始角度 + 90°
            val startAngleDegrees = angle.getStartAngle() + 90.0

            // 2. 基础半径：画布宽度的一半
            val radiusValue = halfWidth.toDouble()

            // 3. 计算坐标
            // cx = radius * -sin(angle) + (width / 2)
            val x = (radiusValue * -sin(Math.toRadians(startAngleDegrees))).toFloat() + (size.width / 2)

            // y = radius * cos(angle) + (height / 2)
            val y = (radiusValue * cos(Math.toRadians(startAngleDegrees))).toFloat() + (size.height / 2)

            drawCircle(
                color = Color.White,
                radius = 2.dp.toPx(),
                center = Offset(x, y)
            )
        }
    }
}
