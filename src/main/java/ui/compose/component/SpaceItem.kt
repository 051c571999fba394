package ui.compose.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * heightDp is an int, so only whole-dp heights are possible.
 */
@Composable
fun SpaceItem(heightDp: Int) {
    Spacer(Modifier.height(heightDp.dp))
}
