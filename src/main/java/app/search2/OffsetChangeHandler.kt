package app.search2

import s2.o_2
import v0.u0_2

internal class OffsetChangeHandler(private val actionState: u0_2<Float>) : (o_2) -> Unit {
    override fun invoke(value: o_2) {
        // Stores the value as the row width, used for the dismissed anchor and the delete area.
        FuzzySearchMainLayout.setFloatState(actionState, o_2.f(value.j()))
    }
}
