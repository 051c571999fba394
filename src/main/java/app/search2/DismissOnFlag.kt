/*
 * FlowCollector of Booleans that works on a FocusManager and the shared key state. Its emit body
 * matches ResetOnFlag line for line, and false values change neither focus nor the key.
 */
package app.search2

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

/**
 * Reacts only to true: calls state.clearFocus(), then clears actionState.
 */
internal class DismissOnFlag(private val state: FocusManager, private val actionState: MutableState<HistoryDbQueryKey?>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // Focus is cleared first, then null goes to setActionState for the key.
            state.clearFocus()
            FuzzySearchMainLayout.setActionState(actionState, null)
        }
    }
}
