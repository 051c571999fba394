/*
 * Creates the horizontal reorder state once per composition; remember has no keys, so the first
 * lazyListState and onMove stay in use afterwards.
 */
package reorder

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberHorizontalReorderListState(
    lazyListState: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
) = remember {
    HorizontalReorderListState(
        lazyListState = lazyListState,
        onMove = onMove,
    )
}
