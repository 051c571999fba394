package com.tortafen.navi

import com.tortafen.service.EngineService

/**
 * The engine's guidance as a state: guide mode 1 is navigating, the simulated (demo) drive
 * (UI_GuideDemo) among it, which the engine reports by its simulation messages.
 */
object NaviState {
    fun isNavigating(): Boolean = NaviController.isNavigating()

    /** 1 while the simulated drive runs (EngineService.simulating), else 0. */
    fun getDemoState(): Int = if (EngineService.getInstance()?.simulating == true) 1 else 0
}
