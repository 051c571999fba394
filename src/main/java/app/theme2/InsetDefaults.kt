package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object InsetDefaults {
    // The first two shapes share f, so they stay equal; the third gets 0.
    private val f = 4.dp
    val insets = Shapes(RoundedCornerShape(f), RoundedCornerShape(f), RoundedCornerShape(0.dp))
}
