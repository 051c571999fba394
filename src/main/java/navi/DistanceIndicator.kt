/*
 * Draws a content box clipped to a colour-filled shape whose right edge slants inward toward the
 * bottom. The slant width is arrowHeight converted to pixels, and the same amount of end padding
 * keeps content clear of that slanted edge.
 */
package navi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun DistanceIndicator(
    modifier: Modifier,
    arrowHeight: Dp,
    color: Color = Color.Black,
    content: @Composable BoxScope.() -> Unit
) {
    // arrowHeight becomes the horizontal slant in pixels, so the same Dp gives a wider slant on
    // denser screens.
    val arrowWidth = with(LocalDensity.current) { arrowHeight.toPx() }

    // Keyed on the pixel width, so the shape is rebuilt only when density or arrowHeight changes.
    val shape = remember(arrowWidth) {
        arrowShape(arrowWidth)
    }

    // Clipping comes before background so the fill takes the slanted shape, and padding comes last
    // so only the content is inset.
    Box(
        modifier = modifier
            .clip(shape)
            .background(color)
            .padding(end = arrowHeight),
        content = content
    )
}

// Rectangle whose right edge slants inward by arrowWidth towards the bottom.
fun arrowShape(arrowWidth: Float) = GenericShape { size, _ ->
    moveTo(0F, 0F)
    lineTo(size.width, 0F)
    // For a width of 100 and an arrowWidth of 20, the bottom-right corner lands at x 80.
    lineTo(size.width - arrowWidth, size.height)
    lineTo(0F, size.height)
    close()
}
