/*
 * Renders one lazy-list entry as a swipe-to-reveal row: the item card lies over a red action strip
 * and slides left by up to the row's measured width. The shared actionState holds the key of the
 * one open row; DismissEffect writes it while swiping, and a row whose key stops matching animates
 * back to rest. The strip's click deletes the item and the card's callback selects it, each
 * clearing the open key first.
 */
package app.search2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp
import app.parking.ParkingActions
import poi.icon.PoiIcons as Images

@OptIn(ExperimentalMaterialApi::class)
class LazyItemContent2(
    private val items: List<PoiItemUi>,
    private val actionState: MutableState<HistoryDbQueryKey?>,
    private val actions: ParkingActions,
    private val bitmapSource: Images.BitmapSource,
) {
    @Composable
    private fun renderItem(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // Starts at 0 until onSizeChanged reports the width, so swiping stays disabled before the
        // first measure.
        val rowWidth = remember { mutableStateOf(0f) }
        val density = LocalDensity.current
        // True only while this item's key equals the shared open key.
        val selected = FuzzySearchMainLayout.getActionState(actionState) == item.itemId
        val swipeState = rememberSwipeableState(DismissValue.Default)
        // With a 400 px row the anchors are 0 for rest and -400 for fully open.
        val anchors = mapOf(
            0f to DismissValue.Default,
            -FuzzySearchMainLayout.getRowWidth(rowWidth) to DismissValue.DismissedToStart,
        )
        // Reruns each time selected flips, so opening another row closes this one.
        LaunchedEffect(selected) {
            // Close the row when it is no longer the open one
            if (!selected) swipeState.animateTo(DismissValue.Default)
        }
        // Keyed on the swipe state and item key, so the collector restarts when the row shows a
        // different item.
        LaunchedEffect(swipeState, item.itemId) {
            DismissEffect(swipeState, item, actionState)()
        }
        Box(
            Modifier
                .fillMaxWidth()
                .onSizeChanged(remember { OffsetUpdater(rowWidth) })
                .swipeable(
                    state = swipeState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    enabled = FuzzySearchMainLayout.getRowWidth(rowWidth) > 0f,
                    thresholds = ThresholdProvider,
                )
        ) {
            // Fills the whole row beneath the card and is uncovered only as the card slides left.
            Box(
                Modifier
                    .matchParentSize()
                    .background(Color.Red)
                    .clickable(onClick = remember(actions, item) { DismissClickHandler(actions, item, actionState) }),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(with(density) { FuzzySearchMainLayout.getRowWidth(rowWidth).toDp() }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("\u522a\u9664", color = Color.White, fontSize = 16.sp)
                }
            }
            // Declared last so it draws above the strip.
            Box(
                Modifier
                    .offset(remember(swipeState) { OffsetProvider(swipeState) })
                    .background(Color(0xFF333333))
            ) {
                PoiItemCard(item, bitmapSource, remember(actions) { SwipeEndHandler(actions, actionState) })
            }
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = renderItem(scope, index)
}
