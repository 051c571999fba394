/*
 * Shows the given items in a LazyRow whose items can be dragged after a long press, passing each
 * gesture event to HorizontalReorderListState and auto-scrolling the LazyListState the two share
 * while the drag runs. Drag start, movement and end or cancel reach the state in that order. After
 * each movement the state is asked for a scroll delta, which is applied in a coroutine when it is
 * not zero.
 */
package ui.compose.component

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import reorder.HorizontalReorderListState

/**
 * 可水平拖动重排序元素的列表
 *
 * @param data items shown in the row
 * @param horizontalReorderListState drag state of the list, which also holds its LazyListState
 * @param itemContent composable content for the item at the given index
 */
@Composable
fun HorizontalReorderList(
    modifier: Modifier = Modifier,
    data: List<Any>,
    horizontalReorderListState: HorizontalReorderListState,
    itemContent: @Composable (index: Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Kept across recompositions so the drag handler can tell whether the last auto-scroll it
    // launched is still running.
    var scrollJob: Job? by remember {
        mutableStateOf<Job?>(null)
    }
    // The row and the drag state use one LazyListState, so scrolls launched from onDrag move this
    // row.
    LazyRow(
        modifier = modifier
            .pointerInput(Unit) {
                // Cancel goes to the same onDragEnd call as a normal release, so an interrupted
                // drag ends the same way.
                detectDragGesturesAfterLongPress(
                    onDragStart = { offset ->
                        horizontalReorderListState.onDragStart(offset)
                    },
                    onDragEnd = {
                        horizontalReorderListState.onDragEnd()
                    },
                    onDragCancel = {
                        horizontalReorderListState.onDragEnd()
                    },
                    onDrag = { change, dragAmount ->
                        change.consumeAllChanges()
                        horizontalReorderListState.onDrag(dragAmount)
                        if (scrollJob?.isActive == true) return@detectDragGesturesAfterLongPress

                        // A zero delta means no auto scroll is needed, so a running scroll is cancelled
                        horizontalReorderListState.computeAutoScrollDelta()
                            .takeIf { it != 0f }
                            ?.let { scrollJob = scope.launch { horizontalReorderListState.lazyListState.scrollBy(it) } }
                            ?: scrollJob?.cancel()
                    }
                )
            },
        state = horizontalReorderListState.lazyListState,
    ) {
        // Only the index is passed on, and itemContent reads the element itself, so data sets only
        // the item count here.
        itemsIndexed(data) { index, _ ->
            itemContent(index)
        }
    }
}
