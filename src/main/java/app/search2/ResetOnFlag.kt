/*
 * When true arrives, clears focus through the FocusManager, then hands null to setActionState;
 * false does nothing. Its body is the same as DismissOnFlag's.
 */
package app.search2

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

internal class ResetOnFlag(private val state: FocusManager, private val actionState: MutableState<HistoryDbQueryKey?>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            state.clearFocus()
            FuzzySearchMainLayout.setActionState(actionState, null)
        }
    }
}
