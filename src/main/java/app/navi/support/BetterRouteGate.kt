/*
 * Wraps a NaviSession behind the NaviSessionView interface and passes most members straight to it;
 * only isRunning and the isPaused setter add extra calls.
 */
package app.navi.support

import app.navi.guidance.PredictDetourInfo
import kotlinx.coroutines.flow.Flow

class BetterRouteGate(
  private val source: NaviSession,
) : NaviSessionView {
  override val isRunning: Boolean
    get() {
      if (source.isRunning && !isPaused) {
        // This getter has a side effect: each read that returns true also mutes the source.
        source.setMuted(true)

        return true
      }
      return false
    }

  override val stateFlow: Flow<Boolean>
    get() = source.stateFlow

  override suspend fun loadSuspend() {
    source.loadSuspend()
  }

  override fun stop() {
    source.stop()
  }

  override var isPaused: Boolean
    get() = source.isPaused
    set(value) {
      // The source is reset before it receives the new paused value.
      reset()
      source.isPaused = value
    }

  override val settings: PredictDetourInfo?
    get() = source.settings

  override fun reset() {
    source.reset()
  }
}
