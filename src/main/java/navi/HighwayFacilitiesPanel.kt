/*
 * Shows highway items in a vertically scrolling lazy list with one HighwayFacilitiesItem per
 * entry. The file also defines the sizes used by those rows.
 */
package navi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.list.HighwayListItemUiState

val headerSize = 38.dp
val itemSize = 32.dp

@Composable
fun HighwayFacilitiesPanel(
    modifier: Modifier = Modifier,
    list: List<HighwayListItemUiState>?,
) {
    // A null list emits nothing at all, not even the Box. An empty list still emits the Box with
    // an empty column.
    list ?: return

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The index is ignored, and each item is rendered only from its own state.
            itemsIndexed(list) { _, item ->
                HighwayFacilitiesItem(item = item)
            }
        }
    }
}
