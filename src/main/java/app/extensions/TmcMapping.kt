package app.extensions

import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.widget.TmcViewDisplayState

import app.route.RouteDisplayType
import app.route.RoutePathItemState
import app.route.RouteUiState

fun List<RouteUiState.RouteItem>.toItems(): List<RoutePathItemState> {

    // Maps one to one and keeps the order. Road items pass their state through unchanged, while
    // CCTV and event items are rebuilt with fixed display types.
    return map { ui ->
        when (ui) {
            is RouteUiState.RouteItem.RoadItem -> { ui.item }

            is RouteUiState.RouteItem.CctvItem -> {
                RoutePathItemState(
                    imageResId = R.drawable.icon_cctv,
                    displayType = RouteDisplayType.CCTV,
                    distanceInKiloMeters = "CCTV",
                    roadName = ui.name,
                    speedRange = ui.toCctvPosition()
                )
            }

            is RouteUiState.RouteItem.EventItem -> {
                RoutePathItemState(
                    imageResId = ui.imageResId,
                    displayType = RouteDisplayType.EVENT,
                    distanceInKiloMeters = ui.description,
                    roadName = ui.name,
                    speedRange = ui.toEventPosition()
                )
            }
        }
    }
}

fun RouteUiState.RouteItem.CctvItem.toCctvPosition(): TmcViewDisplayState? {
    // Needs both indices. toListItems sets them together, so they are null together on the first
    // item.
    return if (topSpeedColorIndex != null && bottomSpeedColorIndex != null) {
        TmcViewDisplayState(
            form               = topSpeedColorIndex,
            to = bottomSpeedColorIndex
        )
    } else null
}

fun RouteUiState.RouteItem.EventItem.toEventPosition(): TmcViewDisplayState? {
    return if (topSpeedColorIndex != null && bottomSpeedColorIndex != null) {
        TmcViewDisplayState(
            form               = topSpeedColorIndex,
            to = bottomSpeedColorIndex
        )
    } else null
}


fun RouteUiState.RouteItem.asCctv(): RouteUiState.RouteItem.CctvItem? {
    // Returns null for road and event items.
    return this as? RouteUiState.RouteItem.CctvItem
}
