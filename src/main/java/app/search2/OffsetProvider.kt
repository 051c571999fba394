/*
 * Supplies the card's offset as a lambda, which is read at layout time, so swiping moves the card
 * without recomposition.
 */
package app.search2

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/** Horizontal offset of the row content, following the swipe position. */
@OptIn(ExperimentalMaterialApi::class)
internal class OffsetProvider(private val swipeState: SwipeableState<DismissValue>) : (Density) -> IntOffset {
    /**
     * A swipe offset of -123.6 px rounds to x = -124 with y = 0.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(swipeState.offset.value.roundToInt(), 0)
}
