/*
 * Maps a PathGuideFactoryUiState into smaller UI models. toTopGuidanceState builds a
 * TopGuidanceUiState from the first route item and the first-turn text. toFirstTurnInfo builds a
 * SecondaryGuidanceModel from the secondary items. Each returns null when its display flag is off
 * or its data is missing.
 */
package app.main

import app.navi.guidance.TopGuidanceUiState

// Extension 擴充函數，將各自的UiState抓出

fun PathGuideFactoryUiState.toTopGuidanceState(
    isTopGuideFragmentDisplay: Boolean,
    round: Boolean
): TopGuidanceUiState? {
    if (!isTopGuideFragmentDisplay) return null

    val firstRouteItem = this.firstRouteItem
    if (firstRouteItem === null) {
        return null
    }

    // A missing nextRoadName becomes an empty string rather than null.
    val roadName = firstRouteItem.nextRoadName?.toString() ?: ""
    val distanceValue = firstTurnDistance
    val distanceUnit = firstTurnUnit
    val turnImageResId = firstRouteItem.imageId
    val highWayTextResId = firstRouteItem.exitNumber

    return TopGuidanceUiState(
        nextTurnRoadName = roadName,
        nextTurnRoadDistanceValue = distanceValue,
        nextTurnUnit = distanceUnit,
        nextTurnResId = turnImageResId,
        highwayExitId = highWayTextResId,
        shouldShowRoundBottomShape = round
    )
}

fun PathGuideFactoryUiState.toFirstTurnInfo(
    hasF2Routes: Boolean
): SecondaryGuidanceModel? {
    val items = secondaryFactoryItems
    // Needs both the flag and at least one secondary item. Only the first item's imageId is used,
    // so two items give the first one's icon.
    return if (hasF2Routes && !items.isNullOrEmpty()) {
        SecondaryGuidanceModel(
            secondaryRoadName = secondaryRoadName,
            secondaryTurnResId = items.first().imageId,
            secondaryTurnDistance = secondaryTurnDistance
        )
    } else null
}
