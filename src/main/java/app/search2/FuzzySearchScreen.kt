package app.search2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.parking.FuzzySearchUiState
import app.place.DisplayMode
import app.place.FuzzySearchViewModelAction
import app.place.HistoryAction
import app.place.SearchAction
import fuzzysearch.FavoriteListActionListener
import fuzzysearch.FuzzySearchActionListener
import fuzzysearch.QuickAccessActionListener
import poi.icon.PoiIcons

/**
 * The search main screen: hands the listeners of the route to the layout as its actions and keeps
 * the clear-history dialog flag.
 */
@Composable
fun FuzzySearchScreen(
    uiState: FuzzySearchUiState,
    fragmentType: DisplayMode,
    fuzzySearchActionListener: FuzzySearchActionListener,
    quickAccessActionListener: QuickAccessActionListener,
    favoriteListActionListener: FavoriteListActionListener,
    iconBitmapFetcher: PoiIcons.BitmapSource
) {
    var showClearDialog by remember { mutableStateOf(false) }
    FuzzySearchLayout(
        isAlive = showClearDialog,
        fragmentType = fragmentType,
        historyList = uiState.historyList,
        homeInfo = uiState.homeInfo,
        officeInfo = uiState.officeInfo,
        action = object : SearchAction {
            override fun searchBarTapped() = fuzzySearchActionListener.onSearchClick()
            override fun setHomeTapped() = fuzzySearchActionListener.onMapClose()
            override fun sendToCarTapped() = fuzzySearchActionListener.onSearchPageClick()
            override fun cancelClosedTapped() = fuzzySearchActionListener.onSettingsClick()
            override fun parkingTapped() = fuzzySearchActionListener.onRouteListClick()
        },
        viewModelAction = object : FuzzySearchViewModelAction {
            override fun homeTapped() = quickAccessActionListener.onHomeClick()
            override fun officeTapped() = quickAccessActionListener.onCompanyClick()
        },
        iconBitmapFetcher = iconBitmapFetcher,
        historyAction = object : HistoryAction {
            override fun clearAll() = favoriteListActionListener.onClearClick()
            override fun selectItem(key: HistoryDbQueryKey) = favoriteListActionListener.onFavoriteClick(key.key)
            override fun dismissed(key: HistoryDbQueryKey) = favoriteListActionListener.onFavoriteClick(key.key)
            override fun deleteItem(key: HistoryDbQueryKey) = favoriteListActionListener.onFavoriteDelete(key.key)
            override fun dismiss(key: HistoryDbQueryKey) = favoriteListActionListener.onFavoriteDelete(key.key)
        },
        updateShowClearHistoryDialogState = { showClearDialog = it }
    )
}

@Composable
fun showFuzzySearchLayout(
    isLoading: Boolean,
    typeEnum: DisplayMode,
    historyList: List<PoiItemUi>,
    homeInfo: FuzzyHomeOrOfficeInfo?,
    officeInfo: FuzzyHomeOrOfficeInfo?,
    actions: SearchAction,
    viewModelAction: FuzzySearchViewModelAction,
    iconBitmapFetcher: PoiIcons.BitmapSource,
    historyAction: HistoryAction,
    updateLoading: (Boolean) -> Unit
) = FuzzySearchLayout(
    isLoading, typeEnum, historyList, homeInfo, officeInfo, actions, viewModelAction, iconBitmapFetcher,
    historyAction, updateLoading
)

/** The button bar under the search bar: favourites, nearby, reservations and more. */
@Composable
fun drawSearchButtonBar(
    fragmentType: DisplayMode,
    setHomeTapped: () -> Unit,
    sendToCarTapped: () -> Unit,
    cancelClosedTapped: () -> Unit,
    parkingTapped: () -> Unit
) = MainSearchButtonBar(fragmentType, setHomeTapped, sendToCarTapped, cancelClosedTapped, parkingTapped)

/** The title of the history list, with a clear button while there is history to clear. */
@Composable
fun PoiHistoryHeader(isHistoryListEmpty: Boolean, deleteHistoryTapped: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "搜尋紀錄", color = Color.White, fontSize = 18.sp)
        if (!isHistoryListEmpty) {
            Text(
                text = "清除",
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.clickable { deleteHistoryTapped(true) }.padding(8.dp)
            )
        }
    }
}

/** A search bar that takes no input; a tap on it opens the search. */
@Composable
fun SearchBarDisplayOnly(onClick: () -> Unit) {
    Text(
        text = "想去哪?",
        color = Color.Gray,
        fontSize = 18.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .background(Color.White, RoundedCornerShape(24.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    )
}
