/*
 * Creates the vertical reorder state once and keeps it across recompositions; remember has no
 * keys, so the first lazyListState, onMove and onMoveEnd stay in use afterwards.
 */
package reorder

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberVerticalReorderListState(
    lazyListState: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
    onMoveEnd: ((Int, Int) -> Unit)?,
) = remember {
    VerticalReorderListState(
        lazyListState = lazyListState,
        onMove = onMove,
        onMoveEnd = onMoveEnd,
    )
}
