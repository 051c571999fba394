/*
 * Routes each search result event to the matching caller lambda. The lambdas are held as Compose
 * State and read at emit time, so a collector built once inside a long-lived effect still calls
 * the newest callbacks.
 */
package app.place

import androidx.compose.runtime.State
import app.parking.SearchResultState
import app.nearby.SearchOutcome
import com.tortafen.engine.struct.NDB_RESULT
import kotlinx.coroutines.flow.FlowCollector

internal class RouteEventCollector(
    private val onHistoryItemClick: State<(Long) -> Unit>,
    private val onLocalResultClick: State<(NDB_RESULT, Boolean) -> Unit>,
    private val onWebResultClick: State<(SearchOutcome) -> Unit>,
    private val onShowLoadingDialog: State<() -> Unit>,
    private val onDismissLoadingDialog: State<() -> Unit>,
) : FlowCollector<SearchResultState> {

    override suspend fun emit(value: SearchResultState) {
        when (value) {
            is SearchResultState.FavoriteSelected -> onHistoryItemClick.value.invoke(value.favoriteId)
            is SearchResultState.Result -> onLocalResultClick.value.invoke(value.result, value.isFromCache)
            is SearchResultState.TypeSelected -> onWebResultClick.value.invoke(value.type)
            // Dismissed closes the loading dialog and Idle opens it, while the other three states
            // carry the data their handler needs.
            SearchResultState.Dismissed -> onDismissLoadingDialog.value.invoke()
            SearchResultState.Idle -> onShowLoadingDialog.value.invoke()
        }
    }

}
