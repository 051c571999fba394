package app.main

import app.navi.ui.CurrentPositionResult
import app.navi.ui.MapPickState
import com.tortafen.model.TargetPoint
import com.tortafen.navi.HighwayRouteInfo
import com.tortafen.ui.EntryType

/**
 * Navigation screen events; only ShowToastEvent and StartToSetHomeOrCompanyEvent carry data.
 */
sealed class NaviEvent {

    data class ShowToastEvent(
        val msgResId : String
    ) : NaviEvent()

    data object StartLoginEvent : NaviEvent()

    data object LogoutEvent : NaviEvent()

    data object GotoBtnEvent : NaviEvent()

    data class StartToSetHomeOrCompanyEvent(
        val entryType: EntryType
    ) : NaviEvent()

    // Navigation-screen events the map activity doesn't take as a NaviUiEvent.
    data object ShowReservation : NaviEvent()

    data object FreeNaviStarted : NaviEvent()

    data class MapPicked(val result: MapPickState) : NaviEvent()

    data class SetAsWaypoint(val target: TargetPoint) : NaviEvent()

    data class ShowHighwayInfo(val list: List<HighwayRouteInfo?>) : NaviEvent()

    data object PickClosed : NaviEvent()

    data object OpenDemoPanel : NaviEvent()

    data object ExitApp : NaviEvent()

    data class ShowCurrentPosition(val info: CurrentPositionResult) : NaviEvent()
}
