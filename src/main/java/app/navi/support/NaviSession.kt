package app.navi.support

import app.navi.guidance.PredictDetourInfo

import kotlinx.coroutines.flow.Flow

/**
 * Control surface for a navigation session: run state, pause, mute, settings and reset.
 */
interface NaviSession {
    val isRunning: Boolean
    val stateFlow: Flow<Boolean>
    suspend fun loadSuspend()
    fun stop()
    var isPaused: Boolean
    val settings: PredictDetourInfo?
    fun setMuted(muted: Boolean)
    fun reset()
}
