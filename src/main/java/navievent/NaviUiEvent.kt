package navievent

import caption.CaptionState
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.AvoidanceType
import mapscreen.PickInfo

/** One-off requests from the map screen's view model to its activity. */
sealed class NaviUiEvent {
    data class AvoidRoad(val type: AvoidanceType) : NaviUiEvent()
    object Reroute : NaviUiEvent()
    /** A friend-group link: opens the group intro or list for the given state. */
    data class OpenDeepLink(val link: CaptionState) : NaviUiEvent()
    data class ShowToast(val message: String) : NaviUiEvent()
    object MapAction : NaviUiEvent()
    data class ShowTarget(val target: TargetPoint) : NaviUiEvent()
    data class ShowTargetWithType(val type: Int, val target: TargetPoint) : NaviUiEvent()
    data class ParkingTarget(val target: TargetPoint) : NaviUiEvent()
    data class Reservation(val target: TargetPoint) : NaviUiEvent()
    data class PathPlanned(val plan: PathPlan) : NaviUiEvent()
    object CancelRoute : NaviUiEvent()
    data class Parking(val position: Twd97) : NaviUiEvent()
    object ShowPoiPicker : NaviUiEvent()
    object OpenSettings : NaviUiEvent()
    data class OpenLink(val value: String) : NaviUiEvent()
    data class AddRoadFavorite(val info: PickInfo) : NaviUiEvent()
    object OpenRouteList : NaviUiEvent()
    object OpenGpsStatus : NaviUiEvent()
    object SyncAccount : NaviUiEvent()

    /** The outcome of a route plan. */
    data class PathPlan(val result: RoutingPlanCode)
}
