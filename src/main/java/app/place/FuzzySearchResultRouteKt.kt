/*
 * Connects the search view model to the fuzzy search result screen. UI state is collected as
 * lifecycle-aware state and passed down. User actions on the screen go straight to view model
 * methods through two callback objects. One-off results from the event flow are routed by
 * RouteEventCollector to the caller's navigation and loading-dialog lambdas, and only while the
 * lifecycle is at least STARTED.
 */
package app.place

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import app.parking.ResultCallbacks
import app.parking.SearchCallbacks
import app.search2.FuzzySearchResultScreen
import app.search2.SearchViewModel
import app.nearby.SearchOutcome
import com.tortafen.engine.struct.NDB_RESULT
import poi.icon.PoiIcons

@Composable
fun FuzzySearchResultRoute(
    viewModel: SearchViewModel,
    iconBitmapFetcher: PoiIcons.BitmapSource,
    onHistoryItemClick: (Long) -> Unit,
    onLocalResultClick: (NDB_RESULT, Boolean) -> Unit,
    onWebResultClick: (SearchOutcome) -> Unit,
    onShowLoadingDialog: () -> Unit,
    onDismissLoadingDialog: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Each new state triggers recomposition, and collection pauses while the lifecycle is below
    // STARTED.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed only on the view model and lifecycle owner, so the latest callbacks are read through state
    val currentOnHistoryItemClick = rememberUpdatedState(onHistoryItemClick)
    val currentOnLocalResultClick = rememberUpdatedState(onLocalResultClick)
    val currentOnWebResultClick = rememberUpdatedState(onWebResultClick)
    val currentOnShowLoadingDialog = rememberUpdatedState(onShowLoadingDialog)
    val currentOnDismissLoadingDialog = rememberUpdatedState(onDismissLoadingDialog)
    // The effect restarts only when the view model or lifecycle owner changes. flowWithLifecycle
    // cancels collection when the owner drops below STARTED and restarts it on return, so events
    // are not handled here while the screen is stopped.
    LaunchedEffect(viewModel, lifecycleOwner) {
        viewModel.eventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect(RouteEventCollector(
                onHistoryItemClick = currentOnHistoryItemClick,
                onLocalResultClick = currentOnLocalResultClick,
                onWebResultClick = currentOnWebResultClick,
                onShowLoadingDialog = currentOnShowLoadingDialog,
                onDismissLoadingDialog = currentOnDismissLoadingDialog,
            ))
    }

    // The two callback objects are rebuilt on each recomposition but only forward calls to the
    // view model, so they hold no state of their own.
    FuzzySearchResultScreen(
        state = state,
        searchCallbacks = object : SearchCallbacks {
            override fun onOnlineSearch(online: Boolean) = viewModel.searchOnline(online)
            override fun onClear() = viewModel.clearSearch()
            override fun onQueryChanged(text: String) = viewModel.onQueryChanged(text)
            // The page number and local flag are passed through unchanged, and the view model
            // decides what to load.
            override fun onPageRequested(page: Int, local: Boolean) = viewModel.requestPage(page, local)
            override fun onRetry() = viewModel.retryIfError()
        },
        resultCallbacks = object : ResultCallbacks {
            override fun onLoadHistory() = viewModel.loadHistory()
            override fun onSelectResult(poiId: Long) = viewModel.selectResult(poiId)
            override fun onSaveFavorite(poiId: Long) = viewModel.saveFavorite(poiId)
        },
        iconBitmapFetcher = iconBitmapFetcher,
        onBackClick = onBackClick,
    )
}
