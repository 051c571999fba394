/*
 * Shows the route-path list screen: a header whose title goes back and whose subtitle cancels
 * planning, above a lazily built list of path rows that report taps by position.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 路徑清單列表組件，以 LazyColumn 顯示各路徑項目
 */
@Composable
fun RoutePathPathList(
    modifier: Modifier = Modifier,
    list: List<RoutePathItemState>,
    onClick: (Int) -> Unit,
    onCancel: () -> Unit,
    onBack: () -> Unit
) {
    // The caller's modifier sizes this Box, which centers the column inside it; the list below
    // only fills the width.
    Box(modifier, contentAlignment = Alignment.Center) {
        // Because a subtitle is passed, MenuTopBar shows no close button here, so onCancel is
        // reached only by tapping the subtitle text, and onBack by tapping the arrow or the title.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 選單標題欄
            MenuTopBar(
                title = "路徑清單",
                subtitle = "取消規劃",
                onBack = onBack,
                onClose = onCancel,
            )

            // 路徑項目列表
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // onClick receives the row index, not the item.
                itemsIndexed(list) { index, item ->
                    RoadPathListItem(
                        modifier = Modifier,
                        state = item,
                        isHighlighted = false,
                        onClick = { -> onClick(index) }
                    )
                }
            }
        }
    }
}
