/*
 * Suspend block that turns reads of state.currentValue into a snapshotFlow through
 * DismissStateProvider. It feeds each emitted value to a DismissStateCollector for the same item
 * and key. Collecting suspends until the flow ends or the coroutine is cancelled.
 */
package app.search2

import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.DismissValue
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

@OptIn(ExperimentalMaterialApi::class)
internal class DismissStateEffect(
    private val state: SwipeableState<DismissValue>,
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow(DismissStateProvider(state))
            .collect(DismissStateCollector(item, actionState))
    }
}
