package app.search2

import parking.ParkingActions
import v0.u0_2

internal class DismissedCallback(
    private val parking: ParkingActions,
    private val actionState: u0_2<HistoryDbQueryKey?>
) : (HistoryDbQueryKey) -> Unit {
    /**
     * The key comes from the caller, so one instance serves any item.
     */
    override fun invoke(value: HistoryDbQueryKey) {
        FuzzySearchMainLayout.setActionState(actionState, null)
        parking.dismissed(value)
    }
}
