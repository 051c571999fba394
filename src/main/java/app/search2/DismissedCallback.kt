/*
 * Callback that takes a key from the card and hands null to setActionState first. It then passes
 * that same key, not a stored itemId, to parking.dismissed.
 */
package app.search2

import app.parking.ParkingActions
import androidx.compose.runtime.MutableState

internal class DismissedCallback(
    private val parking: ParkingActions,
    private val actionState: MutableState<HistoryDbQueryKey?>
) : (HistoryDbQueryKey) -> Unit {
    override fun invoke(value: HistoryDbQueryKey) {
        FuzzySearchMainLayout.setActionState(actionState, null)
        parking.dismissed(value)
    }
}
