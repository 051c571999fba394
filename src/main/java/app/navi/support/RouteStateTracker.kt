/*
 * Holds detour-prediction state for a navigation session. stop fills predictState, isRunning and
 * settings read it, and the isPaused setter toggles prediction in the helper and rewrites
 * hasDetourRoute. isPaused reads a separate consumed flag that only setMuted and reset change.
 */
package app.navi.support

import android.app.Application
import app.navi.guidance.PredictDetourInfo
import com.tortafen.model.AppConfig
import com.tortafen.navi.DetourPredictHelper
import com.tortafen.navi.RouteGuideEngine
import kotlinx.coroutines.flow.Flow

class RouteStateTracker(
  private val hardwareId: String,
  private val application: Application,
  private val engine: RouteGuideEngine?,
  private val predictManager: DetourPredictHelper,
  private val flow: Flow<Boolean>,
) : NaviSession {
  /**
   * Cleared by the first stop while flag two is on, so only that stop produces hasDetourRoute
   * true.
   */
  private var firstRun = true
  private var predictState: PredictDetourInfo? = null
  private var consumed: Boolean = false

  override val isRunning: Boolean
    get() = predictState?.hasDetourRoute == true

  override val stateFlow: Flow<Boolean>
    get() = flow

  override suspend fun loadSuspend() {
    engine ?: return

    // Without an engine, no predictions are fetched.
    predictManager.fetchAndApplyDetourPredictions(application, engine, hardwareId)
  }

  override fun stop() {
    predictState =
      if (AppConfig.INSTANCE.isFlagTwo()) {
        val limit = if (firstRun) true else false
        firstRun = false
        // Gives a whole number of minutes from 0 to 29, because Math.random is below 1.0 and toInt
        // truncates.
        val duration = (30 * Math.random()).toInt()
        PredictDetourInfo(
          hasDetourRoute = limit,
          detourSaveTimeInMinutes = duration,
        )
      } else {
        predictManager.createPredictPair()
      }
  }

  /**
   * The getter returns consumed, not the last value assigned, so reading back after a set can
   * differ.
   */
  override var isPaused: Boolean
    get() = consumed
    set(value) {
      predictManager.setPredictEnabled(value)
      // A null predictState stays null, so setting isPaused before any stop only updates the
      // helper.
      predictState = predictState?.copy(
        hasDetourRoute = value
      )
    }

  override val settings: PredictDetourInfo?
    get() = predictState

  override fun setMuted(muted: Boolean) {
    consumed = muted
  }

  override fun reset() {
    setMuted(false)
  }
}
