package app.trip2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.trip.state.PlanViewUiState
import app.trip.state.TripPoiUiState
import com.tortafen.core.model.trip.TripOverview

/**
 * The row content of itemsIndexed over a day's stops: the suggestion text above the first row
 * (when there is one), then the stop itself.
 */
class ItemsIndexedContent(
    private val list: List<TripPoiUiState>,
    private val planViewUiState: PlanViewUiState,
    private val state: MutableState<Int>,
    private val onClick: (TripOverview, Int) -> Unit,
    private val onLongClick: (TripOverview, Int) -> Unit
) {
    @Composable
    fun drawItem(itemsIndexedScope: LazyItemScope, index: Int) {
        // Throws if index is past the end of list.
        val item = list[index]
        // Only the first row may show the suggestion text.
        if (index == 0) {
            planViewUiState.aiSuggestPoiText?.let { text ->
                Text(text, Modifier.padding(16.dp), style = MaterialTheme.typography.body2)
            }
        }
        // The overview names the selected day (state) of this plan.
        ViewTripBottomSheetItem(
            index = index,
            tripOverview = TripOverview(
                planViewUiState.planId,
                state.value,
                planViewUiState.totalDayCount
            ),
            title = item.name,
            city = item.address,
            subtitle = "",
            onClickPoi = onClick,
            onLongClickPoi = onLongClick
        )
    }
}
