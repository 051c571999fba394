package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object ShapeDefaults {
    // The first two shapes share cornerSize, so they stay equal; the third gets 0.
    private val cornerSize = 4.dp
    val shapes = Shapes(RoundedCornerShape(cornerSize), RoundedCornerShape(cornerSize), RoundedCornerShape(0.dp))
}
