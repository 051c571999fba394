package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** The current Configuration orientation: 1 portrait, 2 landscape. */
@Composable
fun screenOrientation(): Int = LocalConfiguration.current.orientation
