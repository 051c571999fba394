/*
 * Forwards each change of a row's settled swipe value to a DismissCollector; invoke suspends for
 * as long as the calling coroutine runs.
 */
package app.search2

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

@OptIn(ExperimentalMaterialApi::class)
internal class DismissEffect(
    private val swipeState: SwipeableState<DismissValue>,
    private val item: PoiItemUi,
    private val actionState: MutableState<HistoryDbQueryKey?>,
) {
    suspend operator fun invoke() {
        // snapshotFlow emits only when the read currentValue differs from the previous one.
        val values: Flow<DismissValue> = snapshotFlow { swipeState.currentValue }
        values.collect(DismissCollector(item, actionState))
    }
}
