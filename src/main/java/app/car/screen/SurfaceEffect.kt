/*
 * Defines a closed set of one-off effects a car surface screen can act on, such as opening a
 * search, raising parking or ESG alerts, resuming navigation, offering a better detour route,
 * playing warning sounds or showing a toast.
 */
package app.car.screen

import app.navi.guidance.PredictDetourInfo
import com.tortafen.car.navigation.car.screen.KeywordSearchCarScreen
import com.tortafen.car.navigation.car.screen.ResumeNavigationScreen
import esg.state.EsgUiState

/**
 * Because the class is sealed, a when over its subclasses can be exhaustive without an else
 * branch.
 */
sealed class SurfaceEffect {
    /**
     * The only effect here that carries no action or data.
     */
    data object None : SurfaceEffect()
    data class PendingSearch(val searchType: KeywordSearchCarScreen.SearchType) : SurfaceEffect()
    data class ParkingLotAlert(val isAlert: Boolean) : SurfaceEffect()
    data class ResumeNavigationTarget(val displayData: ResumeNavigationScreen.DisplayData) : SurfaceEffect()
    data object ReservationList : SurfaceEffect()

    data class FoundBetterRoute(val predictDetourInfo: PredictDetourInfo) : SurfaceEffect()
    data object FlushRoadWaitInfo : SurfaceEffect()

    data object PlayWarnSound : SurfaceEffect()
    data object PlayWarnSoundIfReadyForTmcEvent : SurfaceEffect()

    data class Toast(val msg: String) : SurfaceEffect()
    data class EsgAlert(val esgState: EsgUiState) : SurfaceEffect()
}
