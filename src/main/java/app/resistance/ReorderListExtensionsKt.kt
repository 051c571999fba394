/*
 * Helpers for drag-to-reorder lazy lists: the two modifiers shift only the item being dragged,
 * along x or y, by its state's computed offset, while the LazyListState helpers read geometry of
 * visible items.
 */
package app.resistance

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import reorder.HorizontalReorderListState
import reorder.VerticalReorderListState

internal fun Modifier.composeWithHorizontalState(
    horizontalReorderListState: HorizontalReorderListState,
    index: Int,
): Modifier = then(
    Modifier.composed {
      // Only the item currently being dragged is shifted
      val offset = horizontalReorderListState.computeTargetOffset()
          .takeIf {
            horizontalReorderListState.draggingIndex == index
          }
      Modifier.graphicsLayer {
        // computeTargetOffset runs for every item, but takeIf keeps it only for the dragged index,
        // so every other item stays at translation 0.
        translationX = offset ?: 0f
      }
    },
)

internal fun Modifier.composeWithVerticalState(
    verticalReorderListState: VerticalReorderListState,
    index: Int,
): Modifier = then(
    Modifier.composed {
      // Only the item currently being dragged is shifted
      val offset = verticalReorderListState.computeTargetOffset()
          .takeIf {
            verticalReorderListState.draggingIndex == index
          }
      Modifier.graphicsLayer {
        translationY = offset ?: 0f
      }
    },
)

/**
 * Pixel position just past the item's far edge along the list's main axis.
 */
internal val LazyListItemInfo.endOffset get() = offset + size

internal fun LazyListState.findItemInfo(index: Int): LazyListItemInfo? {
  val visibleItemInfoList = layoutInfo.visibleItemsInfo
  // first() throws when no items are visible, so this needs at least one laid-out item.
  val firstItemIndex = visibleItemInfoList.first().index
  // Maps the list index to a slot among visible items; with first visible index 5, index 7 gives
  // slot 2, and an index before or past the visible range yields null through getOrNull.
  val targetIndex = index - firstItemIndex
  return visibleItemInfoList.getOrNull(targetIndex)
}
