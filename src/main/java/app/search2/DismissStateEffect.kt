package app.search2

import ll.i0_2
import o0.f0_2
import o0.k2_2
import v0.u0_2
import v0.y1_2

internal class DismissStateEffect(
    private val state: k2_2<f0_2>,
    private val item: PoiItemUi,
    private val actionState: u0_2<HistoryDbQueryKey?>
) : suspend (i0_2) -> Unit {
    /**
     * Each value read from DismissStateProvider is passed to DismissStateCollector for this item.
     */
    override suspend fun invoke(scope: i0_2) {
        y1_2.n(DismissStateProvider(state))
            .collect(DismissStateCollector(item, actionState))
    }
}
