package com.tortafen.navi

/**
 * The engine's guidance mode as a state: mode 1 is navigating, mode 2 is the simulated (demo)
 * drive.
 */
object NaviState {
    fun isNavigating(): Boolean = NaviController.isNavigating()

    /** 1 while the simulated drive runs, else 0. */
    fun getDemoState(): Int = if (NaviController.naviType == 2) 1 else 0
}
