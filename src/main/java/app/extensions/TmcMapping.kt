/*
 * Flattens the UI card list into RoutePathItemState rows for display. Road rows are kept as they
 * are, while Cctv and Event cards get rows built with a fixed type and an optional speed bar.
 */
package app.extensions

import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.widget.TmcViewDisplayState

import app.route.RouteDisplayType
import app.route.RoutePathItemState
import app.route.RouteUiState

fun List<RouteUiState.RouteItem>.toItems(): List<RoutePathItemState> {

    return map { ui ->
        when (ui) {
            is RouteUiState.RouteItem.Road -> { ui.item }

            is RouteUiState.RouteItem.Cctv -> {
                // Cctv rows use the fixed camera icon and show the label "CCTV" where a distance
                // would go.
                RoutePathItemState(
                    imageResId = R.drawable.icon_cctv,
                    type = RouteDisplayType.CCTV,
                    distanceField = "CCTV",
                    roadNameField = ui.name,
                    tmcSpeedBarState = ui.toCctvPosition()
                )
            }

            is RouteUiState.RouteItem.Event -> {
                // Event rows show the event's road name in the distance field and its event type
                // as the road name.
                RoutePathItemState(
                    imageResId = ui.imageResId,
                    type = RouteDisplayType.EVENT,
                    distanceField = ui.description,
                    roadNameField = ui.name,
                    tmcSpeedBarState = ui.toEventPosition()
                )
            }
        }
    }
}

fun RouteUiState.RouteItem.Cctv.toCctvPosition(): TmcViewDisplayState? {
    // A speed bar needs both levels; if either one is null, no bar is shown.
    return if (topSpeedColorIndex != null && bottomSpeedColorIndex != null) {
        TmcViewDisplayState(
            topSpeedColorIndex,
            bottomSpeedColorIndex
        )
    } else null
}

fun RouteUiState.RouteItem.Event.toEventPosition(): TmcViewDisplayState? {
    return if (topSpeedColorIndex != null && bottomSpeedColorIndex != null) {
        TmcViewDisplayState(
            topSpeedColorIndex,
            bottomSpeedColorIndex
        )
    } else null
}


fun RouteUiState.RouteItem.asCctv(): RouteUiState.RouteItem.Cctv? {
    return this as? RouteUiState.RouteItem.Cctv
}
