package navi

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Colour of a menu row's current value and its arrow. */
val HighlightColor = Color(0xFFC0ECFF)

/** The trailing arrow of a menu row that opens a sub-menu. */
@Composable
fun MenuArrowIcon(modifier: Modifier, tint: Color) {
    Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null, modifier = modifier, tint = tint)
}
