package app.search2

import k1.d_2
import ol.g_2
import androidx.compose.runtime.MutableState

internal class ResetOnFlag(private val state: d_2, private val actionState: MutableState<HistoryDbQueryKey?>) :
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
