/*
 * Shows fuzzy point-of-interest search results as a scrolling Compose list, followed by extra rows
 * at the end. FuzzySearchResultList owns the LazyColumn and its scroll state, reports when
 * scrolling starts and stops through onScrolling, and hands row building to
 * buildLazyColumnContent. That helper adds one card per item. After the cards it adds a spinner
 * while hasMore is set, and a web-search button when isEmpty is set and nothing more is loading.
 * It always ends with a hint text. Tapping a card sends the row index to the StateChangeListener.
 */
package app.search2

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.button.ButtonState
import app.ui.state.UiIndex
import com.tortafen.naviking.telemetrics.R
import poi.icon.PoiIcons.BitmapSource
import ui.compose.component.ButtonWith9Png

/**
 * isEmpty comes from the caller and is not worked out from list, so the end rows follow that flag
 * even when list has items.
 */
@Composable
fun FuzzySearchResultList(
    list: List<PoiItemUi> = emptyList(),
    isEmpty: Boolean,
    hasMore: Boolean = false,
    iconBitmapFetcher: BitmapSource,
    event: StateChangeListener,
    onWebSearchResultClick: (Boolean) -> Unit,
    onScrolling: (Boolean) -> Unit,
) {
    val listState = rememberLazyListState()

    // The key is listState, which remember keeps the same, so this collector starts once and is
    // cancelled when the list leaves composition. snapshotFlow emits only when the value changes,
    // so onScrolling gets true when a scroll starts and false when it settles, not a call per
    // frame.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { isScrolling ->
                onScrolling(isScrolling)
            }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        buildLazyColumnContent(
            list,
            hasMore,
            isEmpty,
            iconBitmapFetcher,
            event,
            onWebSearchResultClick
        )
    }
}

private fun LazyListScope.buildLazyColumnContent(
    list: List<PoiItemUi>,
    hasMore: Boolean,
    isEmpty: Boolean,
    iconBitmapFetcher: BitmapSource,
    event: StateChangeListener,
    onWebSearchResultClick: (Boolean) -> Unit,
) {
    itemsIndexed(
        items = list,
    ) { index, item ->
        val onPositionChanged = remember(
            event,
            index,
            item
        ) {
            { key: HistoryDbQueryKey ->
                event.onStateChanged(
                    UiIndex.constructorImpl(index),
                    !item.isLocalData
                )
            }
        }
        PoiItemCard(
            item,
            iconBitmapFetcher,
            onPositionChanged,
        )
    }

    // While more results are expected, a centred spinner follows the cards in place of the
    // web-search button.
    if (hasMore) {
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }

    // End-of-list guidance for web search
    if (isEmpty && !hasMore) {
        // The button appears only when the caller reports nothing usable and paging has finished.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp),
            ) {
                val configuration = LocalConfiguration.current
                val isLandscape =
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                // In landscape the button takes 60% of the width left after its 32dp side padding,
                // so a 400dp box gives 0.6 × 336 = 201.6dp.
                val modifier = if (isLandscape) {
                    Modifier.fillMaxWidth(0.6f)
                } else {
                    Modifier.fillMaxWidth()
                }

                // The padding is applied before the width modifier, so the fraction is measured
                // inside the padding. The height stays fixed at 50dp in both orientations.
                ButtonWith9Png(
                    modifier =
                        Modifier
                            .align(Alignment.Center)
                            .padding(
                                vertical = 8.dp,
                                horizontal = 32.dp
                            ).then(
                                modifier
                            ).height(50.dp),
                    buttonState =
                        ButtonState(
                            defaultBackground = R.drawable.button_highlight_1_off,
                            pressStateBackground = R.drawable.button_highlight_1_on,
                            disableStateBackground = R.drawable.button_highlight_1_off,
                        ),
                    enabled = true,
                    onClick = {
                        onWebSearchResultClick(true)
                    },
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.padding(horizontal = 12.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                        )
                        Spacer(
                            modifier = Modifier
                                .size(
                                    5.dp
                                )
                        )
                        Text(
                            text = "更多結果",
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }

    // This row is added in every state, even with no cards. isEmpty only selects which of the two
    // hint texts is shown.
    item {
        Text(
            text = if (isEmpty) {
                "沒有您要查詢的地點嗎？點擊「更多結果」或輸入更多資訊（例如：「高雄市...」），以便我們給您更好的回饋。"
            } else {
                "沒有更多結果了。如果沒有您要搜尋的地點，請嘗試輸入更多關鍵字或地址資訊（例如：「高雄市⋯」），以便我們給您更好的回饋。"
            },
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            color = Color.LightGray
        )
    }
}
