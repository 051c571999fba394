package ui.compose.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * height is an int, so only whole-dp heights are possible.
 */
@Composable
fun SpaceItem(height: Int) {
    Spacer(Modifier.height(height.dp))
}
