/*
 * Turns one row's settled swipe values into updates of the shared open-row key, which holds a
 * single item key at a time.
 */
package app.search2

import androidx.compose.material.DismissValue
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class DismissCollector(
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>,
) : FlowCollector<DismissValue> {
    override suspend fun emit(value: DismissValue) {
        when (value) {
            DismissValue.DismissedToStart -> FuzzySearchMainLayout.setActionState(
                actionState,
                item.itemId
            )

            // Clears the key only while this item holds it, so a late close cannot erase another
            // row's newer open mark.
            DismissValue.Default -> if (FuzzySearchMainLayout.getActionState(actionState) == item.itemId) {
                FuzzySearchMainLayout.setActionState(actionState, null)
            }

            else -> {}
        }
    }
}
