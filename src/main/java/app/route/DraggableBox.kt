/*
 * Renders content in a box centered inside a full-width row that the user can drag sideways,
 * keeping its x offset between zero and a measured maximum and snapping it to evenly spaced
 * segment positions on release. The outer box records its pixel width, which gives spaceWidth
 * after scaling; spaceWidth caps the inner width and sets the snap spacing. The inner box measures
 * its own width to derive the maximum offset.
 */
package app.route

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.round

@Composable
fun DraggableBoxWithOffset(
    modifier: Modifier = Modifier,
    itemWidth: Dp = 64.dp,
    segments: Int = 3,
    scale: Float = 1f,
    onDragStarted: () -> Unit,
    content: @Composable () -> Unit
) {

    val density = LocalDensity.current

    // Read by the inner box's offset modifier and written only by dragging and snapping.
    val offset = remember { mutableStateOf(0.dp) }

    val maxOffset = remember { mutableStateOf(0.dp) } // offset 的最大值（= 自身尺寸 - itemWidth）

    // Outer width in pixels, which stays zero until the first measurement.
    val width = remember { mutableStateOf(0) }

    // For example, 300px at density 1 and scale 0.5 gives 150dp.
    val spaceWidth = with(LocalDensity.current) { (width.value * scale).toDp() }

    // Delta arrives in pixels. Until maxOffset is measured, the clamp range is zero to zero, so
    // dragging leaves the box at 0.
    val draggableState = rememberDraggableState { delta ->

        val deltaDp = with(density) { delta.toDp() }

        // 横向位移
        offset.setOffsetDp((offset.getOffsetDp() + deltaDp).coerceIn(0.dp, maxOffset.getLengthDp()))

    }

    Box(
        modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Kept in pixels and converted to dp only when spaceWidth is derived.
                width.setSizePx(maxOf(0, it.width))
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            Modifier
                .offset(x = offset.getOffsetDp())
                .widthIn(
                    max = spaceWidth
                )
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Horizontal,
                    onDragStarted = {
                        onDragStarted()
                    },
                    onDragStopped = {
                        // 吸附到最近的分段位置
                        val joinWidth = spaceWidth / (segments - 1)
                        val index = round(offset.getOffsetDp() / joinWidth).toInt()
                        offset.setOffsetDp(when {
                            // With spaceWidth 300dp and 3 segments, joinWidth is 150dp: 100dp
                            // rounds to index 1 and snaps to 150dp, and 230dp rounds to index 2
                            // and snaps to maxOffset.
                            index == 0 -> 0.dp
                            // The last segment uses the measured limit rather than joinWidth times
                            // index.
                            index == segments - 1 -> maxOffset.getLengthDp()
                            else -> joinWidth * index
                        })
                    }
                ).onSizeChanged {
                    // Recomputed whenever the inner box resizes, so the drag limit follows content
                    // width.
                    maxOffset.setMaxOffsetDp(
                        with(density) { it.width.toDp() } - itemWidth
                    )
                }
        ) {
            content()
        }
    }
}

/**
 * These accessors only read or write value and give each state's role a name.
 */
private fun MutableState<Dp>.getOffsetDp() = value

private fun MutableState<Dp>.setOffsetDp(value: Dp) {
    this.value = value
}

private fun MutableState<Dp>.getLengthDp() = value

private fun MutableState<Dp>.setMaxOffsetDp(value: Dp) {
    this.value = value
}

private fun MutableState<Int>.setSizePx(value: Int) {
    this.value = value
}
