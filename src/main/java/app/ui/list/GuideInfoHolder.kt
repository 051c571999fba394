/*
 * Turns highway guidance data into the UI state of one highway list row, from either a facility
 * guide record or a navigation route entry. GuideInfoHolder keeps the latest state, and each
 * update call replaces it whole. The companion factory formats the distance, classifies the
 * forward road name into a right-icon category and flags rest-kind rows and gas or charging
 * stations. It then picks a background from the rest and target-node flags. The two paths differ
 * in where the road name comes from, in target-node handling and in whether TMC speed data is
 * shown.
 */
package app.ui.list

import android.view.View
import app.bluetooth.guideIconRes
import app.extensions.toHiwayInfoKind
import app.extensions.toHiwayInfoKindFromNavi
import app.navi.route.HiwayInfoKind
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.enums.HighwaySaStation
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.navi.PositionSource
import com.tortafen.ui.widget.TmcSpeedView

class GuideInfoHolder {
    /**
     * A default-constructed state until the first update; afterwards readers see only what the
     * last update call built.
     */
    var state = HighwayListItemUiState()
        private set

    fun updateFromGuide(info: HIWAYFACILITY_GUIDEINFO) {
        state = HighwayStateFactory.buildStateFromGuide(info)
    }

    fun updateFromNavi(info: HighwayRouteInfo, missedPassedPointsSource: PositionSource? = null) {
        state = HighwayStateFactory.buildStateFromNavi(info, missedPassedPointsSource)
    }

    companion object HighwayStateFactory {
        /**
         * Guide records give no target-node flag or traffic data here, so this path fixes
         * isTargetNode to false, keeps the TMC speed view invisible and passes false for
         * isIgnoreHighwayInfo.
         */
        fun buildStateFromGuide(info: HIWAYFACILITY_GUIDEINFO): HighwayListItemUiState {
            val turnImageResId = info.guideIconRes()
            val distance = info.formatGuideDistance()
            val roadName = info.szText.orEmpty()
            val classified = RoadNameClassifier.INSTANCE.analyze(info.szForwardRName)
            val isIgnoreHighwayInfo = false
            val routeKind = resolveHighwayKind(classified.type, isIgnoreHighwayInfo)
            val isRestFacilities = isRestKind(info.toHiwayInfoKind())

            val showGasStation = info.highwaySaStations.contains(HighwaySaStation.GAS)
            val showChargingStation = info.highwaySaStations.contains(HighwaySaStation.CHARGING)

            val isTargetNode = false
            // With isTargetNode false the background is never an _out colour: the reset one for
            // rest facilities, the ext one otherwise.
            val bgRes = HighwayRowStyle.backgroundColorRes(isRestFacilities, isTargetNode)

            return HighwayListItemUiState(
                roadName = roadName,
                distance = distance,
                isRestFacilities = isRestFacilities,
                turnImageResId = turnImageResId,
                interchangeImageResId = classified.interchangeImageResId,
                tmcSpeedVisibility = View.INVISIBLE,
                interchangeShortedText = classified.interchangeText,
                rightIconViewFlipper = routeKind,
                backgroundColorResId = bgRes,
                hasGasStation = showGasStation,
                hasChargingStation = showChargingStation
            )
        }

        /**
         * Road name and distance come from the route item, while the road-name classification
         * reads highwayInfo.szForwardRName.
         */
        fun buildStateFromNavi(info: HighwayRouteInfo, missedPassedPointsSource: PositionSource?): HighwayListItemUiState {
            val turnImageResId = info.getGuideKind()
            val distance = info.routeItem.formatDistanceText()
            val roadName = info.routeItem.nextRoadName()
            // When this is true, resolveHighwayKind yields SERVICE_AREA whatever the
            // classification says.
            val isIgnoreHighwayInfo = isGuideSuppressed(missedPassedPointsSource, roadName)
            val classified = RoadNameClassifier.INSTANCE.analyze(info.highwayInfo.szForwardRName)
            val routeKind = resolveHighwayKind(classified.type, isIgnoreHighwayInfo)
            val isRestFacilities = isRestKind(info.toHiwayInfoKindFromNavi())
            val isTargetNode = info.isTargetNode
            // extraInfo feeds both the raw tmcData field and, through getLevelPair,
            // tmcSpeedUiState; this path makes the speed view visible.
            val tmcData = TmcSpeedView.getLevelPair(info.extraInfo)

            val showGasStation = info.highwayInfo.highwaySaStations.contains(HighwaySaStation.GAS)
            val showChargingStation = info.highwayInfo.highwaySaStations.contains(HighwaySaStation.CHARGING)

            // Example: a rest facility at the target node gets
            // navi_left_panel_highway_reset_bg_out.
            val bgRes = HighwayRowStyle.backgroundColorRes(isRestFacilities, isTargetNode)

            return HighwayListItemUiState(
                roadName = roadName,
                distance = distance,
                isTargetNode = isTargetNode,
                isRestFacilities = isRestFacilities,
                turnImageResId = turnImageResId,
                interchangeImageResId = classified.interchangeImageResId,
                tmcSpeedVisibility = View.VISIBLE,
                tmcData = info.extraInfo,
                interchangeShortedText = classified.interchangeText,
                rightIconViewFlipper = routeKind,
                backgroundColorResId = bgRes,
                tmcSpeedUiState = tmcData,
                hasGasStation = showGasStation,
                hasChargingStation = showChargingStation
            )
        }

        /**
         * True only for HIWAY_INFO_KIND_REST; any other kind makes a non-rest row.
         */
        private fun isRestKind(
            kind: HiwayInfoKind) = kind == HiwayInfoKind.HIWAY_INFO_KIND_REST
    }
}
