/*
 * Renders the fuzzy-search start screen: a tap-only search bar, action buttons, a home/office
 * shortcut bar, the search history list, and a dialog to confirm clearing that history.
 * FuzzySearchLayout reads the device orientation and hands the same inputs to either a two-column
 * landscape layout or a single scrolling portrait layout. Each layout keeps its own swipeAnchor
 * state. Every tap handler resets it to null before forwarding to SearchAction,
 * FuzzySearchViewModelAction or the clear-history callback, and the history list resets it when it
 * starts scrolling. The dialog shows only while the caller's isAlive flag is true, and it changes
 * that flag through updateShowClearHistoryDialogState.
 */
package app.search2

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.place.DisplayMode as FragmentType
import app.place.FuzzySearchViewModelAction
import app.place.HistoryAction
import app.place.SearchAction
import poi.icon.PoiIcons as IconBitmapFetcher
import ui.compose.component.confirmDismissAlertDialog

/**
 * Landscape variant: a left column holds the search bar and buttons, and a right column holds the
 * history header and entries.
 */
@Composable
fun FuzzySearchDefaultLayoutLandscape(
    isAlive: Boolean = false,
    fragmentType: FragmentType,
    historyList: List<PoiItemUi>,
    homeInfo: FuzzyHomeOrOfficeInfo?,
    officeInfo: FuzzyHomeOrOfficeInfo?,
    action: SearchAction,
    viewModelAction: FuzzySearchViewModelAction,
    iconBitmapFetcher: IconBitmapFetcher.BitmapSource,
    historyAction: HistoryAction,
    updateShowClearHistoryDialogState: (Boolean) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val listState = rememberLazyListState()

    // Key of the history entry currently swiped, or null for none. It is handed to every
    // LazyItemContent2 row, and each tap handler in this layout clears it before its action runs.
    val swipeAnchor = remember { mutableStateOf<HistoryDbQueryKey?>(null) }

    // Reset focus and the swiped item while the history list scrolls
    LaunchedEffect(listState) {
        // snapshotFlow emits only when isScrollInProgress changes, so this reacts once per scroll
        // start and ignores the false emitted when scrolling ends. The effect is keyed on
        // listState, which rememberLazyListState keeps across recompositions, so the collector
        // starts once.
        snapshotFlow { listState.isScrollInProgress }.collect { isScrolling ->
            if (isScrolling) {
                // Drops focus from whatever holds it, such as a focused text field.
                focusManager.clearFocus()
                swipeAnchor.value = null
            }
        }
    }

    // Both halves get weight 1f, so each takes half of the row width.
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
        ) {
            SearchBarDisplayOnly {
                swipeAnchor.value = null
                action.searchBarTapped()
            }
            // The buttons scroll inside the left column on their own. The scroll reset above
            // watches only listState, so scrolling here does not clear focus or the swipe anchor.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                drawSearchButtonBar(
                    fragmentType = fragmentType,
                    setHomeTapped = {
                        swipeAnchor.value = null
                        action.setHomeTapped()
                    },
                    sendToCarTapped = {
                        swipeAnchor.value = null
                        action.sendToCarTapped()
                    },
                    cancelClosedTapped = {
                        swipeAnchor.value = null
                        action.cancelClosedTapped()
                    },
                    parkingTapped = {
                        swipeAnchor.value = null
                        action.parkingTapped()
                    }
                )
                // The home/office shortcut bar is left out in SELECT_POI mode. homeInfo and
                // officeInfo may be null and are passed through unchanged.
                if (fragmentType != FragmentType.SELECT_POI) {
                    QuickHomeOrOfficeBar(
                        modifier = Modifier,
                        homeInfo = homeInfo,
                        officeInfo = officeInfo,
                        onHomeClick = {
                            swipeAnchor.value = null
                            viewModelAction.homeTapped()
                        },
                        onOfficeClick = {
                            swipeAnchor.value = null
                            viewModelAction.officeTapped()
                        }
                    )
                }
            }
        }
        // With no history, the right column is a plain scrolling Column instead of the LazyColumn.
        // listState is then attached to nothing, so the scroll reset cannot fire until entries
        // exist.
        if (historyList.isEmpty()) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // historyList is empty in this branch, so the header always receives true. Its
                // delete tap clears the anchor and then passes the requested dialog visibility to
                // the caller.
                PoiHistoryHeader(
                    isHistoryListEmpty = historyList.isEmpty(),
                    deleteHistoryTapped = { show ->
                        swipeAnchor.value = null
                        updateShowClearHistoryDialogState.invoke(show)
                    }
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 40.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "無任何搜尋紀錄", color = Color.Gray, fontSize = 18.sp)
                }
            }
        } else {
            // The header is the first lazy item, so it scrolls away together with the entries.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                state = listState
            ) {
                item {
                    PoiHistoryHeader(
                        isHistoryListEmpty = historyList.isEmpty(),
                        deleteHistoryTapped = { show ->
                            swipeAnchor.value = null
                            updateShowClearHistoryDialogState.invoke(show)
                        }
                    )
                }
                // Items are keyed by itemId.key, and Compose requires keys to be unique within one
                // lazy list. The row position comes from indexOf, a linear search that returns the
                // first equal element. That position and the item scope are passed to the function
                // LazyItemContent2 returns.
                items(historyList, key = { item -> item.itemId.key }) { item ->
                    LazyItemContent2(historyList, swipeAnchor, historyAction, iconBitmapFetcher)(this, historyList.indexOf(item))
                }
            }
        }
    }
}

/**
 * Portrait variant: the search bar stays outside the list at the top, while the buttons, shortcut
 * bar, history header and entries share one LazyColumn and scroll together.
 */
@Composable
fun FuzzySearchDefaultLayoutPortrait(
    isAlive: Boolean = false,
    fragmentType: FragmentType,
    historyList: List<PoiItemUi>,
    homeInfo: FuzzyHomeOrOfficeInfo?,
    officeInfo: FuzzyHomeOrOfficeInfo?,
    action: SearchAction,
    viewModelAction: FuzzySearchViewModelAction,
    iconBitmapFetcher: IconBitmapFetcher.BitmapSource,
    historyAction: HistoryAction,
    updateShowClearHistoryDialogState: (Boolean) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val listState = rememberLazyListState()

    val swipeAnchor = remember { mutableStateOf<HistoryDbQueryKey?>(null) }

    // Reset focus and the swiped item while the history list scrolls
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }.collect { isScrolling ->
            if (isScrolling) {
                focusManager.clearFocus()
                swipeAnchor.value = null
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        SearchBarDisplayOnly {
            swipeAnchor.value = null
            action.searchBarTapped()
        }
        // Every section below the bar is a lazy item here. Scrolling past the buttons therefore
        // also scrolls listState and resets focus and the swipe anchor.
        LazyColumn(
            state = listState,
        ) {
            item {
                drawSearchButtonBar(
                    fragmentType = fragmentType,
                    setHomeTapped = {
                        swipeAnchor.value = null
                        action.setHomeTapped()
                    },
                    sendToCarTapped = {
                        swipeAnchor.value = null
                        action.sendToCarTapped()
                    },
                    cancelClosedTapped = {
                        swipeAnchor.value = null
                        action.cancelClosedTapped()
                    },
                    parkingTapped = {
                        swipeAnchor.value = null
                        action.parkingTapped()
                    }
                )
            }
            // The same SELECT_POI rule as in landscape applies. Skipping this item moves the
            // header and entries up one position in the list.
            if (fragmentType != FragmentType.SELECT_POI) {
                item {
                    QuickHomeOrOfficeBar(
                        modifier = Modifier,
                        homeInfo = homeInfo,
                        officeInfo = officeInfo,
                        onHomeClick = {
                            swipeAnchor.value = null
                            viewModelAction.homeTapped()
                        },
                        onOfficeClick = {
                            swipeAnchor.value = null
                            viewModelAction.officeTapped()
                        }
                    )
                }
            }

            item {
                PoiHistoryHeader(
                    isHistoryListEmpty = historyList.isEmpty(),
                    deleteHistoryTapped = { show ->
                        swipeAnchor.value = null
                        updateShowClearHistoryDialogState.invoke(show)
                    }
                )
            }
            // The empty-history message is a lazy item, so unlike in landscape, listState stays
            // attached even with no history.
            if (historyList.isEmpty()) {
                item {
                    // Plain text, without the gray colour, larger size and centring used in
                    // landscape.
                    Text(text = "無任何搜尋紀錄")
                }
            } else {
                // Uses the same keying and indexOf lookup as the landscape list, so keys must stay
                // unique across historyList.
                items(historyList, key = { item -> item.itemId.key }) { item ->
                    LazyItemContent2(historyList, swipeAnchor, historyAction, iconBitmapFetcher)(this, historyList.indexOf(item))
                }
            }
        }
    }
}

/**
 * Entry point: chooses the layout by orientation and adds the clear-history confirmation while
 * isAlive is true.
 */
@Composable
fun FuzzySearchLayout(
    isAlive: Boolean = false,
    fragmentType: FragmentType,
    historyList: List<PoiItemUi>,
    homeInfo: FuzzyHomeOrOfficeInfo?,
    officeInfo: FuzzyHomeOrOfficeInfo?,
    action: SearchAction,
    viewModelAction: FuzzySearchViewModelAction,
    iconBitmapFetcher: IconBitmapFetcher.BitmapSource,
    historyAction: HistoryAction,
    updateShowClearHistoryDialogState: (Boolean) -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Only ORIENTATION_LANDSCAPE selects the two-column layout; portrait, square and undefined
    // orientations all get the portrait layout. Rotating changes LocalConfiguration and recomposes
    // into the other branch. That branch's listState and swipe anchor start fresh because they are
    // remembered inside the other call.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    if (isLandscape) {
        FuzzySearchDefaultLayoutLandscape(
            isAlive = isAlive,
            fragmentType = fragmentType,
            historyList = historyList,
            homeInfo = homeInfo,
            officeInfo = officeInfo,
            action = action,
            viewModelAction = viewModelAction,
            iconBitmapFetcher = iconBitmapFetcher,
            historyAction = historyAction,
            updateShowClearHistoryDialogState = updateShowClearHistoryDialogState
        )
    } else {
        FuzzySearchDefaultLayoutPortrait(
            isAlive = isAlive,
            fragmentType = fragmentType,
            historyList = historyList,
            homeInfo = homeInfo,
            officeInfo = officeInfo,
            action = action,
            viewModelAction = viewModelAction,
            iconBitmapFetcher = iconBitmapFetcher,
            historyAction = historyAction,
            updateShowClearHistoryDialogState = updateShowClearHistoryDialogState
        )
    }

    // The dialog is composed alongside either layout and stays as long as the caller keeps isAlive
    // true.
    if (isAlive) {
        // Confirming clears all history through historyAction and then asks the caller to hide the
        // dialog; cancelling only asks to hide it. The dismiss-request handler is empty, so the
        // flag changes only through the two button callbacks.
        confirmDismissAlertDialog(
            contain = "此動作無法還原，您確定要清空所有搜尋紀錄嗎？",
            confirmButtonText = "確定",
            onConfirmButtonClick = {
                historyAction.clearAll()
                updateShowClearHistoryDialogState.invoke(false)
            },
            dismissButtonText = "取消",
            onDismissButtonClick = { updateShowClearHistoryDialogState.invoke(false) },
            onDismissRequest = { }
        )
    }
}
