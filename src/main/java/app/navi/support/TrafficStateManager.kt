/*
 * Adapts the traffic display and voice settings to VoiceGuide. start copies the CCTV and TMC
 * display settings into two flags, and setting isMuted to true sends those flags, plus one command
 * per enabled flag, to the camera info thread. Until start has run, both flags are false and no
 * commands are sent.
 */
package app.navi.support

import android.content.Context
import app.common.TmcThreadInit
import app.tmc.RouteState
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.NaviKingApp
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.flow.Flow

class TrafficStateManager(
  private val context: Context,
  private val tmcThreadInit: TmcThreadInit
) : VoiceGuide {
  private val naviApp = context.applicationContext as NaviKingApp
  var guidanceEnabled: Boolean = false
  var tmcEnabled: Boolean = false

  /**
   * Reads the CCTV display setting again on each access.
   */
  private val isNavigating: Boolean
    get() = NaviSettings.TrafficDisplaySettings.isCctvShown(context)

  private val isTmcRunning: Boolean
    get() = NaviSettings.TrafficDisplaySettings.isTmcShown(context)

  override fun start() {
    guidanceEnabled = isNavigating
    tmcEnabled = isTmcRunning
  }

  override var isMuted: Boolean
    get() = RouteState.hasActiveRoute()
    set(value) {
      // Without a thread client the assignment does nothing; assigning false is also ignored.
      val cameraInfoThread = tmcThreadInit.client ?: return

      if (value) {
        cameraInfoThread.setFlags(guidanceEnabled, tmcEnabled)

        // Each command is sent only if its flag was true at the last start.
        if (guidanceEnabled) {
          cameraInfoThread.sendCommand(5, 0)
        }

        if (tmcEnabled) {
          cameraInfoThread.sendCommand(6, 0)
        }
      }
    }

  override val isSpeaking: Boolean
    get() = NaviSettings.VoiceSettings.isNavigationVoiceEnabled(context)

  /**
   * Joins the event type's label and the content with a space, or returns null when there is no
   * current route.
   */
  override val language: String?
    get() = RouteState.getCurrentRoute()?.let {
      "${RouteState.getLabel(it.eventType)} ${it.content}"
    }

  override val stateFlow: Flow<CityEventInfo>
    get() = tmcThreadInit.cityEvents
}
