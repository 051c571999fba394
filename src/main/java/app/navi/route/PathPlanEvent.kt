/*
 * A closed set of path plan events: point, avoidance, pick and route result events carry inputs,
 * while objects mark plain commands such as confirm, reset or exit.
 */
package app.navi.route

import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.AvoidanceType
import caption.CaptionState
import app.navi.ui.CurrentPositionResult
import app.navi.ui.MapPickState

// Events that change the path plan state.
sealed class PathPlanEvent {

    /**
     * This is a plain class rather than a data class, so two Position events with equal
     * coordinates are still unequal; of these events, only Avoidance compares by value.
     */
    class Position(val twd97: Twd97) : PathPlanEvent()

    class Waypoint(val targetPoint: TargetPoint) : PathPlanEvent()

    data class Avoidance(val type: AvoidanceType) : PathPlanEvent()

    class Destination2(val targetPoint: TargetPoint) : PathPlanEvent()

    class Origin(val targetPoint: TargetPoint) : PathPlanEvent()

    class MapPick(val mapPickInfo: MapPickState) : PathPlanEvent()

    class RouteResult2(val result: CurrentPositionResult): PathPlanEvent()

    /**
     * Pairs a target point with an integer index.
     */
    class IndexedPoint(val targetPoint: TargetPoint, val index: Int) : PathPlanEvent()

    /**
     * The protected constructor means only subclasses can create it, and each must supply message;
     * ShowMessage is not one of them.
     */
    abstract class ErrorEvent protected constructor() : PathPlanEvent() {
        abstract val message: String
    }

    class ShowMessage(val message: String) : PathPlanEvent()

    object Refresh : PathPlanEvent()

    object Back : PathPlanEvent()

    object Exit : PathPlanEvent()

    object Confirm : PathPlanEvent()

    object Reset : PathPlanEvent()

    object Dismiss : PathPlanEvent()

    object Pause : PathPlanEvent()

    object Resume : PathPlanEvent()

    class GroupSelected(val groupIdentity: CaptionState) : PathPlanEvent()
}
