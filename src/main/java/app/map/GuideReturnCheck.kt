/*
 * Fetches the current HSR guide info from NaviBridge into one reused struct and turns its fields
 * into a yes/no answer.
 */
package app.map

import app.navi2.NaviBridge
import com.tortafen.engine.struct.HSR_GUIDEINFO

class GuideReturnCheck {

    private val guideInfo = HSR_GUIDEINFO()

    fun needsReturnToMainRoad(): Boolean {
        // A failed fetch answers false without reading guideInfo.
        if (NaviBridge.HsrGuide.getCurrHsrInfo(guideInfo).not()) {
            return false
        }

        // With the flag set, distanceToEnd 499 gives false and 500 gives true.
        return guideInfo.distanceToEnd >= SIZE_LIMIT
                || guideInfo.shouldReturnToMainRoad.not()
    }

    private companion object {

        const val SIZE_LIMIT = 500
    }
}
