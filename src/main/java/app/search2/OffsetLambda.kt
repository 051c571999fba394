/*
 * Turns the swipe state's current offset into a horizontal-only IntOffset. The float is rounded to
 * the nearest Int and y is always 0, so -540.6 gives IntOffset(-541, 0).
 */
package app.search2

import androidx.compose.material.ExperimentalMaterialApi
import kotlin.math.roundToInt
import androidx.compose.material.DismissValue
import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

@OptIn(ExperimentalMaterialApi::class)
internal class OffsetLambda(private val state: SwipeableState<DismissValue>) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val width = state.offset.value.roundToInt()
        return IntOffset(width, 0)
    }
}
