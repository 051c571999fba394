/*
 * Shows a lazy column whose items are reordered by long-press dragging. Drag start, movement, end
 * and cancel are passed to the shared reorder state, which also owns the list's scroll state.
 * While dragging, the state's auto-scroll delta starts a coroutine that scrolls the list, and a
 * new scroll starts only when none is running.
 */
package ui.compose.component

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import reorder.VerticalReorderListState

@Composable
fun VerticalReorderList(
    modifier: Modifier = Modifier,
    data: List<Any>,
    verticalReorderListState: VerticalReorderListState,
    itemContent: @Composable (index: Int) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered across recompositions, so each drag event can check whether the last auto-scroll
    // launch is still running.
    val autoScrollJob = remember { mutableStateOf<Job?>(null) }
    LazyColumn(
        modifier = modifier.pointerInput(Unit) {
            detectDragGesturesAfterLongPress(
                onDragStart = {
                    verticalReorderListState.onDragStart(
                        it
                    )
                },
                onDragEnd = { verticalReorderListState.onDragEnd() },
                onDragCancel = { verticalReorderListState.onDragEnd() },
                onDrag = { change, dragAmount ->
                    change.consumeAllChanges()
                    verticalReorderListState.onDrag(dragAmount)
                    if (autoScrollJob.value?.isActive == true) return@detectDragGesturesAfterLongPress
                    val autoScrollSpeed = verticalReorderListState.computeAutoScrollDelta()
                    if (autoScrollSpeed != 0f) {
                        autoScrollJob.value = coroutineScope.launch {
                            verticalReorderListState.lazyListState.scrollBy(
                                autoScrollSpeed
                            )
                        }
                    } else {
                        autoScrollJob.value?.cancel()
                    }
                }
            )
        },
        state = verticalReorderListState.lazyListState,
    ) {
        // Only the index reaches itemContent, while data sets the item count.
        itemsIndexed(data) { index, _ -> itemContent(index) }
    }
}
