package app.search2

import androidx.compose.runtime.MutableState
import app.parking.ParkingActions

/** Click on the delete label: closes the open row and deletes the item. */
internal class DismissClickHandler(
    private val actions: ParkingActions,
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>,
) : () -> Unit {
    override fun invoke() {
        // Clearing first keeps the deleted item's key from staying recorded as the open row.
        FuzzySearchMainLayout.setActionState(actionState, null)
        actions.deleteItem(item.itemId)
    }
}
