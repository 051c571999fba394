package app.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A plain colour fill behind the content. */
fun Modifier.coloredBackground(color: Color): Modifier = background(color)

/**
 * A colour fill with rounded corners; with clip the content is cut to the same corners.
 */
fun Modifier.roundedColoredBackground(color: Color, cornerRadius: Dp = 8.dp, clip: Boolean = true): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    return (if (clip) clip(shape) else this).background(color, shape)
}
