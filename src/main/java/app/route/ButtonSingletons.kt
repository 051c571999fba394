/*
 * Supplies a shared row-content lambda that renders the detour button's text label with default
 * modifier and unspecified color.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A single top-level value, so every caller receives the same lambda instance.
 */
val buttonContent: @Composable (RowScope) -> Unit = {
        RowScope -> drawDetourButton(RowScope)
    }

@Composable
private fun drawDetourButton(RowScope: RowScope) {
    // Label of the detour button
    Text(text = "迴避", modifier = Modifier, color = Color.Unspecified)
}
