package ui.compose.component

import androidx.compose.ui.unit.dp

object Dimens {
    /**
     * Both values are fixed when the object loads: 8 for small and 56 for large.
     */
    val smallPadding = 8.dp
    val largePadding = 56.dp
}
