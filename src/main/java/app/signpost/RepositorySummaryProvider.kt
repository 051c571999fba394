package app.signpost

import app.navi.core.NaviPresenter
import app.navi.ui.DemoBarState
import com.tortafen.navi.NaviState

class RepositorySummaryProvider(
    private val repository: NaviPresenter,
) : ActionSupplier {

    /**
     * Yields no state unless the simulated drive runs and the map is not visible.
     */
    override fun invoke(): DemoBarState? {
        if (NaviState.getDemoState() == 0 || repository.mapVisible) return null

        return DemoBarState(
            isGpsMode = repository.arrived || repository.voiceEnabled,
            isDemoMode = repository.navigating,
            remainingDistMeters = repository.startDistance,
            hhmmss = repository.elapsedTime
        )
    }
}
