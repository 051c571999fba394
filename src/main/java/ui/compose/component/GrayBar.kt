/*
 * Draws a gray pill-shaped bar of the given height. Its width is 36% of the row that holds it, and
 * it is centered in that row.
 */
package ui.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GrayBar(
    modifier: Modifier,
    height: Dp = 4.dp
) {
    // The child's align(Center) overrides this TopStart alignment.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // RoundedCornerShape(50) rounds by 50 percent, giving round ends. A 300dp-wide row gives a
        // 108dp bar.
        Box(
            modifier = Modifier
                .height(height)
                .fillMaxWidth(0.36F)
                .align(Alignment.Center)
                .background(Color.Gray, RoundedCornerShape(50))
        )
    }

}
