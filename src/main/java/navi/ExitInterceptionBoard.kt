/*
 * Wraps content in a box filled with the shared board background and outlined by a one-dp white
 * border.
 */
package navi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme2.AppColors.boardBackground

@Composable
fun ExitInterceptionBoard(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Background is applied before border, so the white outline is drawn over the fill's edge.
    Box(
        modifier = modifier
            .background(boardBackground)
            .border(1.dp, Color.White),
        content = content
    )
}
