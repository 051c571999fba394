/*
 * Provides the highway-guide helpers that HighwayStateFactory calls: remaining-distance text, turn
 * icon resource, the guidance suppression check, and the mapping from a road-name classification
 * to a right-icon route category. Each public function forwards to a private extension that does
 * the work.
 */
package app.ui.list

import app.bluetooth.TurnIconMapper
import com.tortafen.engine.GuidanceTurnIconHelper
import com.tortafen.naviking.telemetrics.R
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.navi.PositionSource
import com.tortafen.utility.DistanceFormatter

/**
 * High way guide related
 */

fun HIWAYFACILITY_GUIDEINFO.formatGuideDistance(): String {
    return this.formatRemainDistance()
}

fun HighwayRouteInfo.getGuideKind(): Int {
    return this.guideKindOf()
}

fun isGuideSuppressed(missedPassedPointsSource: PositionSource?, currentRoadName: String?): Boolean {
    return missedPassedPointsSource.isSuppressed(currentRoadName)
}

fun resolveHighwayKind(
    classificationType: RoadNameClassifier.ClassificationResult,
    isIgnoreHighwayInfo: Boolean
): RouteCategory {
    return classificationType.resolveKind(isIgnoreHighwayInfo)
}

private fun HIWAYFACILITY_GUIDEINFO.formatRemainDistance(): String {
    return DistanceFormatter.formatDistanceText(this.remainDist.toInt())
}

private fun HighwayRouteInfo.guideKindOf(): Int {
    // The target node shows the goal; any other entry the turn its sound codes give.
    if (isTargetNode) return R.drawable.arrow_goal
    // The helper's result for the sound info and direction codes goes to TurnIconMapper, which
    // gives the drawable resource shown.
    return TurnIconMapper.turnIconRes(GuidanceTurnIconHelper.INSTANCE.getTurnResIdInNaviMapCode(soundInfoCode, soundDirCode))
}


private fun PositionSource?.isSuppressed(
    currentRoadName: String?
): Boolean {
    // Returns false for any source and road name, null ones included.
    return false
}


private fun RoadNameClassifier.ClassificationResult.resolveKind(
    isIgnoreHighwayInfo: Boolean
): RouteCategory {
    // Branch order matters because suppression wins over any classification. For example,
    // FOUND_WITH_NUMBER1 gives HIGHWAY normally but SERVICE_AREA when isIgnoreHighwayInfo is true.
    // Results other than the three listed map to EMPTY.
    return when {
        isIgnoreHighwayInfo -> RouteCategory.SERVICE_AREA
        this == RoadNameClassifier.ClassificationResult.FOUND_WITH_NUMBER1 ||
                this == RoadNameClassifier.ClassificationResult.FOUND_WITH_NUMBER2 -> RouteCategory.HIGHWAY

        this == RoadNameClassifier.ClassificationResult.FOUND_WITHOUT_NUMBER -> {
            RouteCategory.OTHERS
        }

        else -> RouteCategory.EMPTY
    }
}
