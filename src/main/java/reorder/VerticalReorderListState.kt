/*
 * Tracks a vertical drag over a LazyList so items reorder while dragging. onDragStart records the
 * touched item, onDrag adds y movement and calls onMove whenever the dragged item passes a
 * neighbour, and onDragEnd reports the whole move through onMoveEnd before resetting. The
 * start-time layout info stays fixed while draggingIndex follows the item's current slot; all
 * fields are Compose state.
 */
package reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import app.resistance.endOffset
import app.resistance.findItemInfo
import kotlinx.coroutines.Job

class VerticalReorderListState(
    /**
     * 外部傳入的 [LazyListState]。
     */
    val lazyListState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
    private val onMoveEnd: ((Int, Int) -> Unit)?,
) {
    /**
     * 起始位置與目標之間的邊界之差。 目的是為了觸發 onMove。
     */
    private val dragOffsetState = mutableStateOf(0f)
    private val dragOffset by dragOffsetState

    /**
     * Layout info from drag start, left unchanged until the drag ends, so dragOffset and the
     * reported from-index both refer to the original position.
     */
    private val draggingItemState = mutableStateOf<LazyListItemInfo?>(null)
    private val draggingItem by draggingItemState

    /**
     * draggingItemState 的 index。
     */
    private val draggingIndexState = mutableStateOf<Int?>(null)
    val draggingIndex by draggingIndexState

    private val autoScrollJobState = mutableStateOf<Job?>(null)
    private val autoScrollJob by autoScrollJobState

    private val draggingBounds: Pair<Int, Int>?
        get() {
            val item = draggingItem
            return if (item != null) {
                Pair(item.offset, item.endOffset)
            } else {
                null
            }
        }

    private fun findDraggingItem(): LazyListItemInfo? {
        val dragIndex = draggingIndex
        return if (dragIndex != null) {
            lazyListState.findItemInfo(dragIndex)
        } else {
            null
        }
    }

    private fun setDragOffset(offset: Float) {
        dragOffsetState.value = offset
    }

    private fun setDraggingItem(item: LazyListItemInfo?) {
        draggingItemState.value = item
    }

    fun setDraggingIndex(index: Int?) {
        draggingIndexState.value = index
    }

    /**
     * Returns how far the shifted original item passes the viewport edge it moves toward, negative
     * at the top edge, else 0. E.g. endOffset 1000, dragOffset 50, viewportEndOffset 1000 gives
     * 50.
     */
    fun computeAutoScrollDelta(): Float {
        val item = draggingItem
        if (item != null) {
            val begin = item.offset + dragOffset
            val end = item.endOffset + dragOffset
            return when {
                dragOffset > 0 -> {
                    val endDiff = end - lazyListState.layoutInfo.viewportEndOffset
                    if (endDiff > 0) endDiff else null
                }
                dragOffset < 0 -> {
                    val beginDiff = begin - lazyListState.layoutInfo.viewportStartOffset
                    if (beginDiff < 0) beginDiff else null
                }
                else -> null
            } ?: 0f
        }
        return 0f
    }

    /**
     * Offset of the shifted dragged item from the slot now at draggingIndex; e.g. original offset
     * 100, dragOffset 130, slot offset 200 gives 30. Null with no drag or no slot found.
     */
    fun computeTargetOffset(): Float? {
        val dragIndex = draggingIndex
        return if (dragIndex != null) {
            val targetItem = lazyListState.findItemInfo(dragIndex)
            if (targetItem != null) {
                val dragging = draggingItem
                val startOffset = (dragging?.offset ?: 0).toFloat() + dragOffset
                startOffset - targetItem.offset
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * The shifted span is checked against overlapping visible items other than the current slot.
     * Moving down, the first item whose end it passes is chosen; moving up, the first whose start
     * it passes; onMove gets both indexes and draggingIndex follows.
     */
    fun onDrag(offset: Offset) {
        setDragOffset(dragOffset + offset.y)
        draggingBounds?.let { bounds ->
            val start = bounds.first + dragOffset
            val end = bounds.second + dragOffset
            findDraggingItem()?.let { item ->
                lazyListState.layoutInfo.visibleItemsInfo
                    .filter { !(it.endOffset < start) && !(it.offset > end) && item.index != it.index }
                    .firstOrNull {
                        if (start - item.offset > 0) end > it.endOffset else start < it.offset
                    }
                    ?.let { target ->
                        draggingIndex?.let { onMove(it, target.index) }
                        setDraggingIndex(target.index)
                    }
            }
        }
    }

    /**
     * Reads the original and current index before the reset clears them; if no item was hit at
     * drag start both are null and onMoveEnd is not called.
     */
    fun onDragEnd() {
        val fromIndex = draggingItem?.index
        val toIndex = draggingIndex
        onMoveEnd?.let {
            if (fromIndex != null && toIndex != null) {
                it(fromIndex, toIndex)
            }
        }
        setDragOffset(0f)
        setDraggingIndex(null)
        setDraggingItem(null)
        autoScrollJob?.cancel()
    }

    /**
     * Takes the first visible item whose span holds the touch y, ends included; a touch on no item
     * starts no drag.
     */
    fun onDragStart(offset: Offset) {
        lazyListState.layoutInfo.visibleItemsInfo.firstOrNull {
            val start = it.offset
            val end = it.offset + it.size
            offset.y.toInt() in start..end
        }?.let {
            setDraggingIndex(it.index)
            setDraggingItem(it)
        }
    }
}
