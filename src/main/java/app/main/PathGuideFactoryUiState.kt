/*
 * Holds the first and secondary route-guidance data, which the extension functions in
 * PathGuideMapper convert into TopGuidanceUiState and SecondaryGuidanceModel.
 */
package app.main

import com.tortafen.model.RouteItem

data class PathGuideFactoryUiState(
    val firstRouteItem: RouteItem?,
    val firstNearCrossDist: Int,
    val firstTurnDistance: String,
    val firstTurnUnit: String,

    val secondaryFactoryItems: List<RouteItem>?,
    val secondaryPastDistance: Int,
    val secondaryTurnDistance: String,
    val secondaryRoadName: String,

    val mode: Int
)
