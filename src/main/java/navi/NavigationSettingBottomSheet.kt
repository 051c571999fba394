/*
 * Shows a settings sheet anchored to the bottom of the screen and chooses its content from the
 * state's panel mode. The sheet measures its own height after layout and tracks a downward drag
 * offset clamped to that height. On release it springs either fully down, then calls onConfirm, or
 * back to rest. The content is a main menu, a view-mode picker, a route-method picker or nothing,
 * and user actions are forwarded to the optional callbacks, so without callbacks only dragging has
 * an effect.
 */
package navi

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import app.main.MapViewSettingMenuUiState
import app.main.SelectViewModeScreen
import app.navi.panel.NaviViewCallbacks
import app.navi.route.RoutingDisplayInfo
import app.route.SettingSelectRouteMethod
import app.theme2.AppColors
import app.ui.state.UiIndex
import app.resistance.topRoundOnlyStyle
import com.tortafen.model.navi.ViewModeEnum
import kotlinx.coroutines.launch

@Composable
fun NavigationSettingBottomSheet(
    modifier: Modifier,
    callbacks: NaviViewCallbacks? = null,
    state: MapViewSettingMenuUiState?
) {

    // Returning before the remember calls drops their slots, so when the state turns non-null
    // again the drag offsets start over at zero.
    if (state == null) return
    val scope = rememberCoroutineScope()

    // Despite its name, this holds the sheet's measured height in pixels; it is the drag limit and
    // the fully-down target.
    var offsetY by remember { mutableStateOf(0f) }
    // Current downward shift of the sheet in pixels; 0 means it rests fully shown.
    var offsetHeight by remember { mutableStateOf(0f) }
    // Release threshold: a 600 px sheet gives 180 px.
    val offsetMaxHeight by remember { derivedStateOf { offsetY * 0.3f } }

    // Delta is positive when dragging down; clamping keeps the sheet from rising above its rest
    // position or sliding past its own height, and before the first layout the limit is 0, so
    // dragging does nothing.
    val draggableState = rememberDraggableState { delta ->
        offsetHeight = (offsetHeight + delta).coerceIn(0f, offsetY)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // The height is measured before the offset is applied, so dragging does not change the
        // measured value; the clickable without indication consumes taps on the sheet instead of
        // letting them pass to what lies beneath.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight()
                .onGloballyPositioned { coords ->
                    offsetY = coords.size.height.toFloat()
                }
                .offset { IntOffset(x = 0, y = offsetHeight.toInt()) }
                .topRoundOnlyStyle(
                    color = AppColors.oceanBlue,
                    showBorder = true
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { }

                .draggable(
                    state = draggableState,
                    orientation = Orientation.Vertical,
                    onDragStarted = { },
                    onDragStopped = { velocity ->
                        // Past 30% of the sheet height or a fast fling slides it fully down and confirms; otherwise it springs back.
                        val shouldExpand = offsetHeight > offsetMaxHeight || velocity > 2000f
                        val target = if (shouldExpand) offsetY else 0f
                        scope.launch {
                            // Each run starts from wherever the drag left off and writes every
                            // frame back into offsetHeight, so the offset modifier follows; the
                            // bouncy spring can overshoot, and those values are not clamped.
                            val animatable = Animatable(offsetHeight)
                            animatable.animateTo(
                                targetValue = target,
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioMediumBouncy,
                                    stiffness = Spring.StiffnessLow
                                )
                            ) {
                                offsetHeight = value
                            }
                            // Reached only after the animation finishes; cancelling the coroutine
                            // throws out of animateTo and skips the confirm call.
                            if (target == offsetY) {
                                callbacks?.onConfirm()
                            }
                        }
                    }
                )
        ) {

            when (state.type) {

                PanelMode.MAIN -> {
                    MapViewMainMenu(
                        state, callbacks
                    )
                }

                // Back maps to onStop, while closing the picker confirms, the same as dragging the
                // sheet away.
                PanelMode.VIEW_MODE -> {
                    SelectViewModeScreen(
                        currentViewMode = state.currentViewModel,
                        viewModeList = state.viewModeList,
                        onViewModeChange = { type: ViewModeEnum ->
                            callbacks?.setViewMode(type)
                        },
                        onBackClick = {
                            callbacks?.onStop()
                        },
                        onCloseViewModeSelect = {
                            callbacks?.onConfirm()
                        }
                    )
                }

                // Entries that are not RoutingDisplayInfo are dropped from the list, and UiIndex
                // values are unboxed before reaching the callbacks; dismissing calls onStart.
                PanelMode.ROUTE_METHOD -> {
                    SettingSelectRouteMethod(
                        modifier = Modifier.fillMaxWidth(),
                        selectedIndex = state.selectedRouteMethodIndex.unbox(),
                        list = state.routeMethodList.filterIsInstance<RoutingDisplayInfo>(),
                        onItemSelected = { index: UiIndex, item: RoutingDisplayInfo -> callbacks?.onIndexedItem(index.unbox(), item) },
                        onConfirm = { item: RoutingDisplayInfo -> callbacks?.onItemSelected(item) },
                        onDismiss = { callbacks?.onStart() }
                    )
                }

                // The sheet container and its drag handling still compose, but it holds no
                // content.
                PanelMode.HIDE -> {}
            }

        }
    }
}
