package ui.compose.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** While [visible] is true the content is hidden and a shimmer placeholder of the same size is drawn over it. */
@Composable
fun AutoShimmerItem(
    visible: Boolean,
    content: @Composable (Modifier) -> Unit,
    padding: Dp = 0.dp,
    cornerShape: Dp = 8.dp,
) {
    Box(Modifier.padding(4.dp)) {
        // Alpha 0 keeps the content in the layout, so the box keeps its size.
        content(Modifier.alpha(if (visible) 0f else 1f).padding(padding))
        if (visible) {
            // The placeholder sits on top, filling the box including the content padding but not
            // the outer 4dp.
            Box(modifier = Modifier.matchParentSize().clip(RoundedCornerShape(cornerShape)).shimmerEffect())
        }
    }
}
