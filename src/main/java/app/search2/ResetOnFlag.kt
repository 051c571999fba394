package app.search2

import k1.d_2
import ol.g_2
import v0.u0_2

internal class ResetOnFlag(private val state: d_2, private val actionState: u0_2<HistoryDbQueryKey?>) :
    g_2<Boolean> {
    /**
     * Clears through setSecondaryActionState rather than setActionState. A false value does
     * nothing.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            state.j()
            FuzzySearchMainLayout.setSecondaryActionState(actionState, null)
        }
    }
}
