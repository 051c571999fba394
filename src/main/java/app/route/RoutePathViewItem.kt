package app.route

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.route.RouteUiState.RouteItem

/**
 * Lays out one route item: a top bar whose title depends on the item type, above a content area
 * for a road, CCTV or event item. A null item draws nothing; a null listener makes the item's
 * actions do nothing.
 */
@Composable
fun RoutePathViewItem(
    routeItem: RouteItem?,
    onBack: () -> Unit = {},
    onEdit: () -> Unit = {},
    listener: RoutePathListener? = null,
) {
    if (routeItem == null) return
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            val title = when (routeItem) {
                is RouteItem.Road, is RouteItem.Event -> "路段資訊"
                is RouteItem.Cctv -> "CCTV"
            }
            MenuTopBar(title = title, subtitle = "取消規劃", onBack = onBack, onClose = onEdit)
            Box(Modifier.weight(1.0f).fillMaxWidth()) {
                when (routeItem) {
                    is RouteItem.Road -> ViewRouteByRoad(
                        item = routeItem.item, showAvoidButton = routeItem.showDetour,
                        onAvoidClick = { listener?.onRemove() }
                    )
                    is RouteItem.Cctv -> ViewRouteByCctv(
                        Modifier.fillMaxWidth(), routeItem,
                        { selected -> listener?.onSelectedChange(selected) },
                        { listener?.onMoveDownRequested() },
                        { listener?.onMoveUpRequested() },
                        { listener?.onRemove() }
                    )
                    is RouteItem.Event -> ViewRouteByEvent(
                        Modifier, routeItem, false, { listener?.onRemove() }
                    )
                }
            }
        }
    }
}
