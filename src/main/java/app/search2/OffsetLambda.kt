package app.search2

import cl.a_2
import androidx.compose.material.DismissValue
import androidx.compose.material.SwipeableState
import s2.d_2

internal class OffsetLambda(private val state: SwipeableState<DismissValue>) : (d_2) -> s2.k_2 {
    override fun invoke(density: d_2): s2.k_2 {
        // Only x follows the swipe value; y is always 0.
        val width = a_2.c(state.s().value)
        return s2.l_2.a(width, 0)
    }
}
