/*
 * Renders a clickable toolbar icon that switches to a second drawable while the button has focus.
 * The button and the icon choice share one interaction source, so focus changes seen by the button
 * decide which image is drawn.
 */
package navi

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun ToolBarButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    @DrawableRes selectedIconRes: Int,
    contentDescription: String,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition and keeps tracking focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // When focused, selectedIconRes is drawn; otherwise iconRes is drawn.
    val displayedIcon = if (isFocused) selectedIconRes else iconRes

    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = true,
        interactionSource = interactionSource
    ) {
        Image(
            painter = painterResource(displayedIcon),
            contentDescription = contentDescription
        )
    }
}
