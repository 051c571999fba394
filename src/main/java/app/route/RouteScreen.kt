/*
 * Renders the route panel at the bottom-start of the screen and picks its content from the current
 * route UI state. The path list is wired to the optional callbacks. The plan list also gets the
 * parent state, the visibility flag and the dialog callback. getPanelRatio separately picks a
 * panel size fraction from the screen dimensions.
 */
package app.route

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resistance.panelContainer
import app.main.RouteScreenState

@Composable
fun RouteScreen(
    modifier: Modifier = Modifier,
    state: RouteScreenState,
    isVisible: Boolean,
    callbacks: RouteScreenCallbacks? = null,
    routePathListener: RoutePathListener? = null,
    dialogCallback: RouteDialogCallback? = null
) {
    Box(modifier = modifier) {
        // The inner box pins the panel to the bottom-start corner with 8dp horizontal margins,
        // whichever list is shown.
        Box(modifier = Modifier.align(Alignment.BottomStart).padding(start = 8.dp, end = 8.dp)) {
            when (val uiState = state.routeUiState()) {
                is RouteUiState.RoutePathList -> {
                    // When callbacks is null these lambdas do nothing, so selection, toggle and
                    // dismiss events are dropped rather than failing.
                    routePathListLayout(
                        modifier = Modifier.align(Alignment.BottomStart).panelContainer(enabled = true),
                        state = uiState,
                        routePathListener = routePathListener,
                        onItemSelected = { index -> callbacks?.onItemSelected(index) },
                        onToggle = { callbacks?.onToggle() },
                        onDismiss = { callbacks?.onDismiss() }
                    )
                }

                is RouteUiState.PlanList -> {
                    RoutePlanListLayout(
                        modifier = Modifier.panelContainer(enabled = true)
                            .padding(start = 6.dp, top = 6.dp, end = 6.dp),
                        parentState = state,
                        state = uiState,
                        isVisible = isVisible,
                        dialogCallback = dialogCallback
                    )
                }
            }
        }
    }
}

fun getPanelRatio(screenSize: Pair<Dp, Dp>): Float {
    // Returns 0.45 when the first dimension does not exceed the second; otherwise the
    // first-to-second ratio decides, e.g. 1280x720 gives 1.78 and 0.45, while 1024x768 gives 1.33
    // and 0.6.
    return if (screenSize.first <= screenSize.second) {
        0.45f
    } else {
        val verticalScreenRatio = screenSize.first / screenSize.second
        if (verticalScreenRatio >= 1.6f) {
            0.45f
        } else {
            0.6f
        }

    }
}
