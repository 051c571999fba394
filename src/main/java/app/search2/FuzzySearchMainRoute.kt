/*
 * Connects HomeViewModel to the fuzzy-search screen and to an optional quick-setting dialog. It
 * collects two state flows from the view model and pushes the display mode into it. It then builds
 * three listener objects for FuzzySearchScreen, and each UI event goes to exactly one view-model
 * call. The dialog is composed only while the search-bar state carries a non-null triggerType, and
 * its flags come from the view model's navigation and Android Auto queries.
 */
package app.search2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.place.DisplayMode
import fuzzysearch.FavoriteListActionListener
import fuzzysearch.FuzzySearchActionListener
import fuzzysearch.QuickAccessActionListener
import poi.icon.PoiIcons as IconLoader
import app.compose3.KeyboardQuickSettingDialog
import app.compose3.SearchBarStyle as TriggerType

@Composable
fun FuzzySearchMainRoute(
    viewModel: HomeViewModel,
    fragmentType: DisplayMode,
    poiIconSource: IconLoader.BitmapSource
) {
    // Lifecycle-aware collection pauses while the owner is below STARTED, so the screen does not
    // react to main-state updates in the background.
    val uiState by viewModel.getMainStateFlow().collectAsStateWithLifecycle()

    // Plain collectAsState keeps collecting for as long as this composable is in composition,
    // whatever the lifecycle state.
    val showKeyboardState by viewModel.getSearchBarState().collectAsState()

    // This is called in the composable body, not in an effect, so it runs again on every
    // recomposition with the current mode.
    viewModel.setFragmentType(fragmentType)

    FuzzySearchScreen(
        uiState = uiState,
        fragmentType = fragmentType,
        fuzzySearchActionListener = object :
            FuzzySearchActionListener {
            override fun onSettingsClick() {
                viewModel.openSettings()
            }

            override fun onSearchPageClick() {
                viewModel.openSearchPage()
            }

            override fun onMapClose() {
                viewModel.onMapClosed()
            }

            override fun onRouteListClick() {
                viewModel.openRouteList()
            }

            override fun onSearchClick() {
                viewModel.onSearchClicked()
            }
        },
        quickAccessActionListener = object :
            QuickAccessActionListener {
            override fun onHomeClick() {
                viewModel.navigateHome()
            }

            override fun onCompanyClick() {
                viewModel.navigateCompany()
            }
        },
        favoriteListActionListener = object :
            FavoriteListActionListener {
            override fun onClearClick() {
                viewModel.clearFavoriteList()
            }

            override fun onFavoriteClick(id: Long) {
                viewModel.selectFavorite(id)
            }

            override fun onFavoriteDelete(id: Long) {
                viewModel.deleteFavorite(id)
            }
        },
        iconBitmapFetcher = poiIconSource
    )

    // Leaving triggerType null removes the dialog from composition, and it is the only way this
    // code hides it; inside the block, it is the trigger type.
    showKeyboardState.triggerType?.let {
        val isAndroidAutoVisible = viewModel.isNavigating()
        val isAndroidAutoConnect = viewModel.isAndroidAutoConnected()

        // classic is true only without an Android Auto connection; searchEnabled needs both
        // isNavigating() and a TOP_SEARCH_BAR trigger, so navigating after any other trigger gives
        // false.
        KeyboardQuickSettingDialog(
            onConfirm = { type, trafficFlag ->
                viewModel.onMapTypeChanged(type, trafficFlag)
            },
            onDismiss = { selected ->
                viewModel.onSearchDismissed(selected)
            },
            classic = !isAndroidAutoConnect,
            searchEnabled = isAndroidAutoVisible && it == TriggerType.TOP_SEARCH_BAR
        )
    }
}
