package app.search2

import o0.f0_2
import ol.g_2
import v0.u0_2

internal class DismissStateCollector(
    private val item: PoiItemUi,
    private val actionState: u0_2<HistoryDbQueryKey?>
) : g_2<f0_2> {
    /**
     * Turns swipe results into a selection held in the shared actionState.
     */
    override suspend fun emit(value: f0_2) {
        when (value) {
            f0_2.DismissedToStart -> {
                FuzzySearchMainLayout.setActionState(actionState, item.itemId)
            }
            f0_2.Default -> {
                // Clears only this item's own selection, so a row settling back never clears
                // another row's.
                if (FuzzySearchMainLayout.getActionState(actionState) == item.itemId) {
                    FuzzySearchMainLayout.setActionState(actionState, null)
                }
            }
            else -> Unit
        }
    }
}
