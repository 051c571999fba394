/*
 * Decides whether HSR route guidance applies by filling a reused HSR_GUIDEINFO from HsrGuide, and
 * exposes SignBoard signs and an engine refresh call.
 */
package app.navi.support

import app.navi2.NaviBridge.HsrGuide
import app.navi.ext.SignBoard
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.HSR_GUIDEINFO

class GuideInfoProvider(
  private val engine: Engine?,
) : RouteGuide {
  private var guideInfo = HSR_GUIDEINFO()

  override fun isEnabled(): Boolean {
      if (engine == null) {
        return false
      }

      if (!HsrGuide.getCurrHsrInfo(guideInfo)) {
        return false
      }

      val shouldGuide: Boolean
      val shouldGuideState = guideInfo.shouldReturnToMainRoad
      // Guidance is off only when distanceToEnd is under 500 and shouldReturnToMainRoad is set.
      // For example, 499 with the flag true returns false, and 499 with it false returns true.
      if (guideInfo.distanceToEnd >= 500) {
        shouldGuide = true
      } else if (!shouldGuideState) {
        shouldGuide = true
      } else {
        shouldGuide = false
      }

      return shouldGuide
    }

  override fun getSteps(): List<SignBoard> = SignBoard.getSigns()

  override fun refresh() {
    if (engine == null) {
      return
    }

    KwEngineJni.UI_GetDisplayCPF_Limit()
  }

  companion object
}
