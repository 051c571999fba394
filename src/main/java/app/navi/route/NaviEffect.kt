/*
 * A closed set of navigation effects: singleton objects signal commands that carry no data, while
 * data classes carry a payload such as a trip update, size, avoidance type or dialog result code.
 */
package app.navi.route

import androidx.compose.ui.unit.IntSize
import com.tortafen.model.navi.AvoidanceType
import app.main.RouteTripUpdateInfo

// Effects emitted during navigation.
sealed class NaviEffect {

    /**
     * Defaults to false, so callers must opt in to mark a start triggered by the countdown.
     */
    data class StartNavigation(
        val isCountdownTriggered: Boolean = false,
    ) : NaviEffect()

    object Stop : NaviEffect()

    object Resume : NaviEffect()

    object Pause : NaviEffect()

    object Dismiss : NaviEffect()

    object Arrive : NaviEffect()

    object Back : NaviEffect()

    object Refresh : NaviEffect()

    object HovAvoid : NaviEffect()

    data class AvoidanceChanged(
        val type: AvoidanceType
    ) : NaviEffect()

    data class NaviResult(
        val result: NavigationAction
    ) : NaviEffect()

    data class TripInfoUpdate(
        val info: RouteTripUpdateInfo
    ) : NaviEffect()

    data class SizeChanged(
        val size: IntSize
    ) : NaviEffect()

    data class HovEvent(
        val crossHov: Boolean
    ) : NaviEffect()

    data class GooglePlayDialog(
        val resultCode: Int
    ) : NaviEffect()

}
