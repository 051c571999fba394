/*
 * Passes guide-mode changes and road-name lookups straight to a RoadNameProvider and returns its
 * nullable IpcUiState unchanged.
 */
package app.navi.support

import com.tortafen.navi.IpcUiState
import com.tortafen.navi.RoadNameProvider

class BridgeSwitchRouter(
  private val bridgeSwitchApi: RoadNameProvider,
) {
  fun setBridgeMode(mode: Int) {
    bridgeSwitchApi.setGuideMode(mode)
  }

  fun searchNormalRoad(normalRoadString: String): IpcUiState? =
    bridgeSwitchApi.getRoadNameList(normalRoadString)
}
