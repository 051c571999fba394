/*
 * Picks the screen point of the signpost overlay by delegating to MapOverlayLayout: a bottom
 * placement for narrow layouts and a left-panel placement otherwise.
 */
package app.signpost

import android.graphics.PointF
import android.util.Size
import app.navi.ui.MapOverlayLayout
import com.tortafen.engine.Engine

class SignpostLayout(
    @Suppress("UNUSED_PARAMETER") engine: Engine
) {
    fun computePosition(
        screenSize: Size,
        etaSize: Size,
        bottomRoadNameSize: Size,
        panelMarginPx: Int,
        isNarrowLayout: Boolean,
        ignoreScaleFactor: Boolean,
        hasBottomPanel: Boolean,
        sizeScale: Float,
        isCrosswiseMapEtaPanels: Boolean,
    ): PointF {
        // The narrow path uses only the sizes, the margin and ignoreScaleFactor; hasBottomPanel,
        // sizeScale and isCrosswiseMapEtaPanels have no effect here.
        return if (isNarrowLayout) {
            MapOverlayLayout.computeBottomPosition(
                screenSize = screenSize,
                etaSize = etaSize,
                bottomRoadNameSize = bottomRoadNameSize,
                overlayPosition = panelMarginPx,
                showEtaPanel = ignoreScaleFactor
            )
        } else {
            // hasBottomPanel is inverted into isPanelClosed, so a missing bottom panel counts as a
            // closed panel.
            MapOverlayLayout.computeLeftPanelPosition(
                screenSize = screenSize,
                overlayPosition = panelMarginPx,
                etaSize = etaSize,
                bottomRoadNameSize = bottomRoadNameSize,
                showEtaPanel = ignoreScaleFactor,
                isPanelClosed = !hasBottomPanel,
                namePanelWidth = sizeScale,
                namePanelAligned = isCrosswiseMapEtaPanels
            )
        }
    }
}
