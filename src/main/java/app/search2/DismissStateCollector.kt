/*
 * Mirrors one row's swipe value into the shared key. Reaching DismissedToStart records this row's
 * itemId. Returning to Default clears the key only while it still holds this row's id, so a newer
 * selection made by another row survives.
 */
package app.search2

import androidx.compose.material.DismissValue
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

internal class DismissStateCollector(
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>
) : FlowCollector<DismissValue> {
    override suspend fun emit(value: DismissValue) {
        when (value) {
            DismissValue.DismissedToStart -> {
                FuzzySearchMainLayout.setActionState(actionState, item.itemId)
            }
            DismissValue.Default -> {
                // For example, if row A settles back to Default after row B was swiped, the key
                // holds B's id, and A leaves it alone.
                if (FuzzySearchMainLayout.getActionState(actionState) == item.itemId) {
                    FuzzySearchMainLayout.setActionState(actionState, null)
                }
            }
            else -> Unit
        }
    }
}
