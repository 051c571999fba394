package ui.compose.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * A vertical list that uses [LazyColumn] to show items, with a scrollbar on its end side while not all items
 * are visible. The scrollbar thumb follows the list scrolling and can be dragged to scroll the list.
 *
 * @param data List of items, used to compute the scrollbar position
 * @param modifier Modifier
 * @param listState [LazyListState]
 * @param contentPadding [PaddingValues]
 * @param horizontalAlignment [Alignment.Horizontal]
 * @param flingBehavior [FlingBehavior]
 * @param scrollbarSettings [LazyColumnScrollbarSettings]
 * @param content Content of the list
 */
@Composable
fun <T: Any> LazyColumnWithScrollbar(
    data: List<T>,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    scrollbarSettings: LazyColumnScrollbarSettings = LazyColumnScrollbarSettings(),
    content: LazyListScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    rememberCoroutineScope()
    // Current thumb offset, created once and kept across recompositions
    val thumbOffset = remember { mutableStateOf(0f) }
    // Whether the thumb follows the list scrolling (turned off while the thumb is dragged)
    val isScrollSyncEnabled = remember { mutableStateOf(true) }
    // Height of the scrollable area in pixels
    val scrollableHeight = remember { mutableStateOf(0f) }
    // Hold the index of the first visible item in the list
    val firstVisibleItemIndex = remember { mutableStateOf(0) }
    val thumbVisible = remember { mutableStateOf(false) }

    // maxHeight from these constraints is both the track height and the base for the thumb size.
    BoxWithConstraints(modifier = modifier) {
        // Pressing or tapping the list re-enables sync and records the height, letting finger
        // scrolling move the thumb.
        val listModifier = Modifier.pointerInput(Unit) {
            detectTapGestures(
                onPress = {
                    isScrollSyncEnabled.value = true
                    scrollableHeight.value = maxHeight.toPx()
                },
                onTap = {
                    isScrollSyncEnabled.value = true
                    scrollableHeight.value = maxHeight.toPx()
                }
            )
        }

        LazyColumn(
            modifier = listModifier,
            state = listState,
            contentPadding = contentPadding,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
        ) {
            // Track the first visible item while the list is idle
            if (!listState.isScrollInProgress) {
                // Sync is restored whenever scrolling stops, so after a drag the thumb follows the
                // list again.
                isScrollSyncEnabled.value = true
                // first() throws on an empty list, so the index is only read when some item is
                // laid out.
                if (listState.layoutInfo.visibleItemsInfo.isNotEmpty()) {
                    firstVisibleItemIndex.value = listState.layoutInfo.visibleItemsInfo.first().index
                }
            }
            else if (listState.isScrollInProgress && isScrollSyncEnabled.value && scrollableHeight.value != 0f) {
                // Move the thumb along with the list scrolling
                if (firstVisibleItemIndex.value <= listState.layoutInfo.visibleItemsInfo.first().index &&
                    listState.layoutInfo.visibleItemsInfo.first().index != 0
                ) {
                    // Once the last item is visible the thumb is pinned at its maximum offset
                    // instead of being computed from the index.
                    if (listState.layoutInfo.visibleItemsInfo.last().index == data.lastIndex) {
                        thumbOffset.value = scrollableHeight.value - scrollableHeight.value / scrollbarSettings.thumbHeight.size
                    } else {
                        thumbOffset.value = calculateThumbOffset(listState, data.size, scrollableHeight, scrollbarSettings.thumbHeight.size)
                    }
                } else if (listState.layoutInfo.visibleItemsInfo.first().index == 0) {
                    thumbOffset.value = 0f
                } else {
                    thumbOffset.value = calculateThumbOffset(listState, data.size, scrollableHeight, scrollbarSettings.thumbHeight.size)
                }
            }
            // Handle items
            content()
        }

        // Show the scrollbar only while not all items are visible
        if (listState.layoutInfo.visibleItemsInfo.size < data.size) {
            // Draw Scrollbar
            Canvas(
                modifier = Modifier
                    .width(scrollbarSettings.thumbWidth.size)
                    .height(maxHeight)
                    .align(Alignment.CenterEnd)
                    .background(scrollbarSettings.trailColor)
                    .pointerInput(Unit) {
                        // The height is recorded when pointer input starts, because list-driven
                        // thumb movement is skipped while scrollableHeight is 0.
                        scrollableHeight.value = maxHeight.toPx()
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Sync is turned off so the list-scroll branch does not overwrite the
                            // offset being dragged while the list moves.
                            isScrollSyncEnabled.value = false
                            if (dragAmount.y > 0f) {
                                // At or past the bottom limit the thumb is pinned so it ends flush
                                // with the track, and the list jumps to the last item.
                                if (thumbOffset.value >= maxHeight.toPx() - maxHeight.toPx() / scrollbarSettings.thumbHeight.size) {
                                    thumbOffset.value = maxHeight.toPx() - maxHeight.toPx() / scrollbarSettings.thumbHeight.size
                                    coroutineScope.launch {
                                        listState.scrollToItem(data.lastIndex)
                                    }
                                } else {
                                    thumbOffset.value = thumbOffset.value + dragAmount.y
                                }
                            } else if (thumbOffset.value <= 0f) {
                                thumbOffset.value = 0f
                                coroutineScope.launch {
                                    listState.scrollToItem(0)
                                }
                            } else {
                                thumbOffset.value = thumbOffset.value + dragAmount.y
                            }
                            // Scroll the list to the item matching the thumb position
                            val maxThumbOffset = maxHeight.toPx() - maxHeight.toPx() / scrollbarSettings.thumbHeight.size
                            // Thumb position as a percentage of its travel. With maxHeight 800px
                            // and heightRatio 4 the thumb is 200px tall and travels 600px, so an
                            // offset of 300 gives 50.
                            val scrolledPercent = thumbOffset.value * 100 / maxThumbOffset
                            // The visible count less two serves as the page size, the same figure
                            // calculateThumbOffset uses, so dragging and list sync agree on the
                            // mapping.
                            val visibleItemCount = listState.layoutInfo.visibleItemsInfo.size - 2
                            // Maps the percentage onto the first indices a full page can start at.
                            // With 100 items and 12 visible, (99 - 10) * 50 / 100 = 44.5,
                            // truncated to index 44.
                            val scrollToIndex = ((data.lastIndex - visibleItemCount) * scrolledPercent / 100).toInt()
                            coroutineScope.launch {
                                // Index 0 is not scrolled to here, because reaching the top is
                                // handled by the thumbOffset <= 0 branch above.
                                if (scrollToIndex > 0) {
                                    listState.scrollToItem(scrollToIndex)
                                }
                            }
                        }
                    }
            ) {
                // Draw the scrollbar thumb
                drawRoundRect(
                    color = scrollbarSettings.thumbColor,
                    topLeft = Offset(size.width / 4f, thumbOffset.value),
                    size = Size(size.width / 2f, maxHeight.toPx() / scrollbarSettings.thumbHeight.size),
                    cornerRadius = CornerRadius(20f, 20f)
                )
            }
        }
    }
}

/**
 * Computes the thumb offset from the index of the first visible item
 */
private fun calculateThumbOffset(
    listState: LazyListState,
    itemCount: Int,
    scrollableHeight: MutableState<Float>,
    heightRatio: Float,
): Float {
    val hiddenItemCount = itemCount - (listState.layoutInfo.visibleItemsInfo.size - 2)
    // Integer division, so the percentage is a whole number. With index 30, 100 items and 12
    // visible, hidden is 90 and 3000 / 90 gives 33.
    val scrolledPercent = listState.layoutInfo.visibleItemsInfo.first().index * 100 / hiddenItemCount
    // Scales the percentage onto the thumb travel. With an 800px track and ratio 4, (800 - 200) *
    // 33 / 100 = 198px.
    return (scrollableHeight.value - scrollableHeight.value / heightRatio) * scrolledPercent / 100
}
