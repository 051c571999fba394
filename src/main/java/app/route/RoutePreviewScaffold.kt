package app.route

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.NavigationViewModel
import app.main.RouteTripUpdateInfo
import app.resistance.panelContainer

/**
 * The route preview over the map: the plan list or the path list of the selected route, anchored
 * bottom-start. onTripInfoChange is the view model's trip-panel update; the routes' screen points
 * reach it from the view model itself, so this panel hands it nothing of its own.
 */
@Composable
fun RoutePreviewScaffold(
    onBack: () -> Unit,
    uiState: NavigationViewModel.UiState,
    isPortrait: Boolean,
    actions: RoutePreviewActions,
    routePathListener: RoutePathListener,
    dialogCallback: RouteDialogCallback,
    onTripInfoChange: (RouteTripUpdateInfo?) -> Unit,
) {
    LaunchedEffect(Unit) { actions.onScreenVisible() }
    Box(Modifier.fillMaxSize()) {
        val panel = Modifier.align(Alignment.BottomStart).padding(horizontal = 8.dp)
            .panelContainer(enabled = true)
        when (val item = uiState.routeItem) {
            is RouteUiState.PlanList -> Column(panel.padding(6.dp)) {
                item.list.forEachIndexed { index, plan ->
                    RoutePlanItemBar(
                        index = index,
                        routeName = plan.shortName,
                        distance = plan.distance,
                        duration = plan.duration,
                        price = plan.trafficCost,
                        selected = uiState.index?.unbox() == index,
                        onSelected = { dialogCallback.onPageSelected(index) },
                    )
                }
                SelectedRoutePlanBottomBar(
                    Modifier.fillMaxWidth().padding(top = 4.dp),
                    startToNaviText = "開始導航",
                    showIcon = isPortrait,
                    onShowRouteList = { routePathListener.onEdit() },
                    onStart = { dialogCallback.onConfirm() },
                    onCancel = { dialogCallback.onCancel() },
                )
            }
            is RouteUiState.RoutePathList -> RoutePathListLayout(
                modifier = panel,
                routePathList = item,
                listener = routePathListener,
                onRoutePathItemClick = { actions.onSelectItem(it) },
                onClose = onBack,
                onBack = onBack,
            )
            null -> {}
        }
    }
}
