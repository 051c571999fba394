/*
 * Holds the route screen's state: loading, dialogs, HOV banner data and a start countdown that
 * drives the button label.
 */
package app.main

import app.car.screens.DisplayState
import app.ui.state.UiIndex

/**
 * vehicleTopBarState has no default, so every construction must pass it; type uses the fully
 * qualified app.route.RouteUiState because it shares this class's simple name.
 */
data class RouteUiState(
    val index: UiIndex = UiIndex(0),
    val isLoading: Boolean = false,
    val type: app.route.RouteUiState = app.route.RouteUiState.PlanList(),
    val showEmptyRouteDialog: Boolean = false,
    val countDownTimer: Int = 10, // 倒數開始導航
    val hasStopTimer : Boolean = false,
    val routePreviewSettingState: RoutePreviewSettingUiState? = null,
    val useTempRouteIndex: Boolean = false,
    val showToolBar: Boolean = true,
    val showCalculatingDialog: Boolean = false,
    val hovDisplayUiState: DisplayState = DisplayState.NORMAL,
    val hovInfoList: List<Any> = listOf(),
    val hovBannerTitleDecision: HovBannerTitleDecision = HovBannerTitleDecision(),
    val shouldShowHovBanner: Boolean = false,
    val vehicleTopBarState: VehicleTopBarState,
) {
    /**
     * Recomputed on each read: a timer of 10 gives "開始導航(10)", and only exactly 0 drops the
     * number.
     */
    val countDownLabel: String
        get() = if (countDownTimer == 0) "開始導航" else "開始導航($countDownTimer)"
}
