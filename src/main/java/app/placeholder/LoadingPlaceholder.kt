package app.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws content with the given modifier; while visible, a grey block covers the content's slot so
 * a loading row shows its shape.
 */
@Composable
fun LoadingPlaceholder(visible: Boolean, content: @Composable (Modifier) -> Unit) {
    content(if (visible) Modifier.background(Color.Gray, RoundedCornerShape(4.dp)) else Modifier)
}
