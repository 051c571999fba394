package app.resistance

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A route settings panel: the navigation panel look in the given colour. */
fun Modifier.containerStyle(color: Color): Modifier = this.boxNavigationPanelStyle(color = color)

/** A route list panel: the navigation panel look, with the border only while enabled. */
fun Modifier.panelContainer(enabled: Boolean): Modifier = this.boxNavigationPanelStyle(enabled = enabled)
