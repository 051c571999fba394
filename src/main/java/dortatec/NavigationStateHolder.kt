package dortatec

import com.tortafen.car.navigation.nav.NavigationService.NavigationState
import com.tortafen.navi.NaviController

/**
 * The car-side navigation state, read from the engine's navigation type each time it is asked.
 */
object NavigationStateHolder {
    fun currentState(): NavigationState =
        if (NaviController.isNavigating()) NavigationState.NAVIGATING else NavigationState.FREE
}
