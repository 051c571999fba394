package app.navi.support

import app.navi.guidance.PredictDetourInfo

import kotlinx.coroutines.flow.Flow

/**
 * Offers the same operations as NaviSession, except for setMuted.
 */
interface NaviSessionView {
    val isRunning: Boolean
    val stateFlow: Flow<Boolean>
    suspend fun loadSuspend()
    fun stop()
    var isPaused: Boolean
    val settings: PredictDetourInfo?
    fun reset()
}
