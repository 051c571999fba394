package app.search2

import s2.o_2
import androidx.compose.runtime.MutableState

internal class OffsetChangeHandler(private val actionState: MutableState<Float>) : (o_2) -> Unit {
    override fun invoke(value: o_2) {
        // Stores the value as the row width, used for the dismissed anchor and the delete area.
        FuzzySearchMainLayout.setFloatState(actionState, o_2.f(value.j()))
    }
}
