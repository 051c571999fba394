package app.signpost

import app.navi.core.NaviPresenter
import app.navi.ui.DemoBarState

class RepositorySummaryProvider(
    private val repository: NaviPresenter,
) : ActionSupplier {

    /**
     * Yields no state unless guidance is active and the map is not visible.
     */
    override fun invoke(): DemoBarState? {
        if (!repository.guiding || repository.mapVisible) return null

        return DemoBarState(
            isGpsMode = repository.arrived || repository.voiceEnabled,
            isDemoMode = repository.navigating,
            remainingDistMeters = repository.startDistance,
            hhmmss = repository.elapsedTime
        )
    }
}
