/*
 * Fills the space with a lazy list of exactly 20 identical placeholder rows, each drawn by the
 * shared row lambda.
 */
package app.search2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 模糊網路搜尋載入中時，顯示 20 列佔位清單
 */
@Composable
fun FuzzyWebSearchLoading() {

	LazyColumn(
		modifier = Modifier.fillMaxSize()
	) {
		items(20, itemContent = FuzzyWebSearchSingletons.getItemsLambda())
	}
}
