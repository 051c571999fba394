/*
 * Immutable values for one route path row: icon resource, type, distance and road text, and an
 * optional speed bar.
 */
package app.route

import com.tortafen.ui.widget.TmcViewDisplayState

data class RoutePathItemState(
    val imageResId: Int,
    val type: RouteDisplayType?,
    val distanceField: String,
    val roadNameField: String,
    /**
     * tmc speed bar display.
     */
    val tmcSpeedBarState: TmcViewDisplayState?
)
