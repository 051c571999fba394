package app.search2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.parking.ResultCallbacks
import app.parking.SearchCallbacks
import com.tortafen.naviking.telemetrics.R
import poi.icon.PoiIcons

/**
 * The keyword search screen: a search bar, then the history, the results, the no-result notice or
 * the web loading rows, as the state says, and the state's message under them.
 */
@Composable
fun FuzzySearchResultScreen(
    state: SearchState,
    searchCallbacks: SearchCallbacks,
    resultCallbacks: ResultCallbacks,
    iconBitmapFetcher: PoiIcons.BitmapSource,
    onBackClick: () -> Unit,
) {
    var text by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(Unit) { resultCallbacks.onLoadHistory() }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) {
                Image(painterResource(R.drawable.map_back_off), "返回")
            }
            TextField(
                value = text,
                onValueChange = {
                    text = it
                    searchCallbacks.onQueryChanged(it)
                },
                modifier = Modifier.weight(1f),
                singleLine = true,
                placeholder = SearchBarComposables.whereToGoComposable,
                leadingIcon = SearchBarComposables.searchLabelComposable,
                trailingIcon = if (text.isEmpty()) null else {
                    {
                        IconButton(onClick = {
                            text = ""
                            searchCallbacks.onClear()
                            searchCallbacks.onQueryChanged("")
                        }, content = SearchBarComposables.clearButtonComposable)
                    }
                }
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            when (state) {
                is SearchState.DefaultHistory -> LazyColumn {
                    items(state.historyList, key = { it.itemId.key }) { item ->
                        PoiItemCard(item, iconBitmapFetcher) { key -> resultCallbacks.onSelectResult(key.key) }
                    }
                }

                // The list's "更多結果" button and its hint stand while more web results can be loaded.
                is SearchState.SearchResult -> FuzzySearchResultList(
                    list = state.list,
                    isEmpty = state.canLoadMoreResults,
                    hasMore = state.isMoreResultSearchLoading,
                    iconBitmapFetcher = iconBitmapFetcher,
                    event = StateChangeListener { index, isWeb -> searchCallbacks.onPageRequested(index, isWeb) },
                    onWebSearchResultClick = searchCallbacks::onOnlineSearch,
                    onScrolling = {},
                )

                is SearchState.LocalEmptyResult -> FuzzySearchNoResult(state.finalSearchText) { searchCallbacks.onRetry() }
                is SearchState.WebSearchLoading -> FuzzyWebSearchLoading()
            }
        }
        state.errorMessage?.let { Text(it, color = Color.White, modifier = Modifier.padding(16.dp)) }
    }
}
