package app.search2

import k1.d_2
import ol.g_2
import androidx.compose.runtime.MutableState

/**
 * Reacts only to true: calls state.j(), then clears actionState.
 */
internal class DismissOnFlag(private val state: d_2, private val actionState: MutableState<HistoryDbQueryKey?>) :
    g_2<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value is ignored and leaves the selection as it is.
        if (value) {
            state.j()
            FuzzySearchMainLayout.setActionState(actionState, null)
        }
    }
}
