/*
 * Renders the fuzzy search screen. FuzzySearchMainScreen keeps a local loading flag, takes
 * history, home and office data from uiState, and passes them with the action objects to
 * showFuzzySearchLayout. The layout gets the flag as a plain Boolean and changes it only through
 * updateLoading, which goes through updateFlag and setFlag to the same MutableState.
 */
package app.search2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.place.DisplayMode
import poi.icon.PoiIcons.BitmapSource
import app.parking.FuzzySearchUiState
import app.place.HistoryAction
import app.place.SearchAction as FuzzySearchAction
import app.place.FuzzySearchViewModelAction as ViewModelAction

@Composable
fun FuzzySearchMainScreen(
    uiState: FuzzySearchUiState,
    fragmentType: DisplayMode,
    action: FuzzySearchAction,
    viewModelAction: ViewModelAction,
    historyAction: HistoryAction,
    iconBitmapFetcher: BitmapSource
) {
    // Starts as false and is held by rememberSaveable, so it survives recomposition and
    // saved-state restoration.
    val isLoading = rememberSaveable { createLoadingState() }

    // 從 UiState 中解構出來的資料
    val historyList = uiState.historyList
    val homeInfo = uiState.homeInfo
    val officeInfo = uiState.officeInfo

    // remember(isLoading) keeps the same updateLoading lambda until the state object changes.
    // Writing the flag recomposes this screen with the new readFlag value.
    showFuzzySearchLayout(
        isLoading = readFlag(isLoading),
        typeEnum = fragmentType,
        historyList = historyList,
        homeInfo = homeInfo,
        officeInfo = officeInfo,
        actions = action,
        viewModelAction = viewModelAction,
        iconBitmapFetcher = iconBitmapFetcher,
        historyAction = historyAction,
        updateLoading = remember(isLoading) { { value -> updateFlag(isLoading, value) } }
    )
}

private fun createLoadingState(): MutableState<Boolean> = mutableStateOf(false)

private fun readFlag(flag: MutableState<Boolean>): Boolean = flag.value

private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

private fun updateFlag(flag: MutableState<Boolean>, value: Boolean) {
    setFlag(flag, value)
}
