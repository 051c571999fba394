/*
 * Draws a row of five star images and fills them up to a fractional rating. Empty stars are drawn
 * first. Filled stars then go into an offscreen layer, where everything right of the rating is
 * cleared, so the empty stars show through past the cut.
 */
package ui.compose.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Suppress("unused")
@Composable
fun RatingBar(
    modifier: Modifier = Modifier,
    rating: Float,
    spacing: Dp = 0.dp,
    @DrawableRes emptyRes: Int,
    @DrawableRes filledRes: Int
) {
    val imageEmpty = ImageBitmap.imageResource(id = emptyRes)
    val imageFilled = ImageBitmap.imageResource(id = filledRes)
    val density = LocalDensity.current
    // Sizes come from the empty bitmap alone, and the Spacer spans five images plus four gaps.
    val height = with(density) { imageEmpty.height.toDp() }
    val width = with(density) { imageEmpty.width.toDp() }
    val spaceInPx = with(density) { spacing.toPx() }
    Spacer(
        modifier
            .width(width * 5 + spacing * 4)
            .height(height)
            .drawBehind {
                drawStarRow(rating, imageEmpty, imageFilled, spaceInPx)
            }
    )
}

private fun DrawScope.drawStarRow(
    rating: Float,
    imageEmpty: ImageBitmap,
    imageFilled: ImageBitmap,
    spacing: Float
) {
    val width = imageEmpty.width.toFloat()
    val height = size.height
    // Whole number of stars before the rating, used to count the gaps that lie left of the cut.
    val rFull = (rating - (rating % 1)).toInt()

    (0 until 5).forEach {
        drawImage(imageEmpty, Offset((it * width) + ((it * spacing)), 0f))
    }

    drawInOffscreenLayer {
        (0 until 5).forEach {
            drawImage(imageFilled, Offset((it * width) + ((it * spacing)), 0f))
        }

        // The cut moves one image width per rating unit plus one gap per whole star. For example,
        // rating 2.5, width 40 and spacing 10 give rFull 2 and cut 120, halfway through the third
        // star, which spans 100 to 140.
        val cut = (rating * width) + (rFull * spacing)

        // Clears the filled stars to the right of the rating
        drawRect(
            Color.Black, Offset(cut, 0f),
            Size(
                (5 * width) + ((5 - 1) * spacing) - cut,
                height
            ),
            blendMode = BlendMode.Clear
        )
    }
}

/**
 * The layer keeps BlendMode.Clear from erasing the empty stars already on the canvas, and
 * restoring it draws the trimmed filled stars on top.
 */
private fun DrawScope.drawInOffscreenLayer(block: DrawScope.() -> Unit) {
    val canvas = drawContext.canvas.nativeCanvas
    val layer = canvas.saveLayer(null, null)
    block()
    canvas.restoreToCount(layer)
}
