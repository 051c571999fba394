/*
 * Callback that hands null to FuzzySearchMainLayout.setActionState for the shared key, then asks
 * parking to dismiss this item's itemId.
 */
package app.search2

import app.parking.ParkingActions
import androidx.compose.runtime.MutableState

internal class DismissCallback(
    private val parking: ParkingActions,
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>
) : () -> Unit {
    override fun invoke() {
        // The key is cleared before the dismiss call, so anything parking.dismiss triggers runs
        // with no row selected.
        FuzzySearchMainLayout.setActionState(actionState, null)
        parking.dismiss(item.itemId)
    }
}
