package dortatec

import app.dortatec.JunctionIconProvider
import com.tortafen.car.navigation.nav.NavigationService.NavigationState

/**
 * The car-side navigation state, read from the engine each time it is asked (rerouting, arrived,
 * navigating or free).
 */
object NavigationStateHolder {
    fun currentState(): NavigationState = JunctionIconProvider.getNavigationState()
}
