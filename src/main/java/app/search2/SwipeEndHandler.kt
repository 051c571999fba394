package app.search2

import androidx.compose.runtime.MutableState
import app.parking.ParkingActions

/** Callback of the row content: closes the open row and selects the item. */
internal class SwipeEndHandler(
    private val actions: ParkingActions,
    private val actionState: MutableState<HistoryDbQueryKey?>,
) : (HistoryDbQueryKey) -> Unit {
    override fun invoke(key: HistoryDbQueryKey) {
        // Clearing the open key lets every row animate closed; then the key is selected.
        FuzzySearchMainLayout.setActionState(actionState, null)
        actions.selectItem(key)
    }
}
