package app.navi.ui

import android.graphics.PointF
import android.util.Size
import app.navi2.NaviBridge
import com.tortafen.engine.Engine

/**
 * Pure utility for computing simulator marker center coordinates
 * based on overlay layout configuration.
 *
 * Handles landscape (left panel) vs portrait (bottom panel) positioning.
 */
object MapOverlayLayout {

    /**
     * Compute the simulator marker center for the left panel layout.
     *
     * @param screenSize Screen dimensions (width, height)
     * @param etaSize ETA panel dimensions (width, height)
     * @param bottomRoadNameSize Bottom road name panel dimensions
     */
    fun computeLeftPanelPosition(
        screenSize: Size,
        overlayPosition: Int,
        etaSize: Size,
        bottomRoadNameSize: Size,
        showEtaPanel: Boolean,
        isPanelClosed: Boolean,
        namePanelWidth: Float,
        namePanelAligned: Boolean
    ): PointF {
        // Example: width 1000 and namePanelWidth 400 give centerX 500 and visibleCenterX 700, the
        // middle of the area right of the panel. Unaligned x is (700 - 500) / 500 = 0.4, and
        // aligned x is 699.
        val centerX = screenSize.width / 2f
        val visibleCenterX = namePanelWidth +
            (screenSize.width - namePanelWidth) / 2f
        val centerX1 = if (namePanelAligned) {
            visibleCenterX - 1f
        } else {
            (visibleCenterX - centerX) / centerX
        }

        return PointF().apply {
            // x stays 0 whenever the panel is closed or the ETA panel is hidden, whatever the
            // widths are.
            x = if (isPanelClosed || !showEtaPanel) 0f else centerX1
            y = computeYOffset(overlayPosition, screenSize, etaSize, bottomRoadNameSize)
        }
    }

    /**
     * Compute marker position for portrait bottom panel layout.
     * The x coordinate is always 0.
     */
    fun computeBottomPosition(
        screenSize: Size,
        etaSize: Size,
        bottomRoadNameSize: Size,
        overlayPosition: Int,
        showEtaPanel: Boolean
    ): PointF {
        return PointF().apply {
            x = 0f
            // Positions 0, 1 and 4 share a 0.03 base, 2 uses 0.085, 3 is fixed, and any other
            // value gives 0.
            y = when (overlayPosition) {
                0, 1 -> computeOffsetFraction(
                    screenSize,
                    isBottomPanel = true,
                    etaPanelHeight = etaSize.height,
                    baseOffset = 0.03f,
                    bottomRoadNameHeight = bottomRoadNameSize.height
                )

                2 -> computeOffsetFraction(
                    screenSize,
                    isBottomPanel = true,
                    etaPanelHeight = etaSize.height,
                    baseOffset = 0.085f,
                    bottomRoadNameHeight = bottomRoadNameSize.height
                )

                3 -> if (showEtaPanel) -0.3f else 0f
                4 -> computeOffsetFraction(
                    screenSize,
                    isBottomPanel = true,
                    etaPanelHeight = etaSize.height,
                    baseOffset = 0.03f,
                    bottomRoadNameHeight = bottomRoadNameSize.height
                )

                else -> 0f
            }
        }
    }

    private fun computeYOffset(
        overlayPosition: Int,
        screenSize: Size,
        etaPanelSize: Size,
        bottomRoadNameSize: Size
    ) = when (overlayPosition) {
        // In landscape, 0, 2 and 4 share a 0.03 base, 1 uses none, and 3 is a fixed 0.05.
        0, 2, 4 -> computeOffsetFraction(
            screenSize,
            isBottomPanel = false,
            etaPanelHeight = etaPanelSize.height,
            baseOffset = 0.03f,
            bottomRoadNameHeight = bottomRoadNameSize.height
        )

        1 -> computeOffsetFraction(
            screenSize,
            isBottomPanel = false,
            etaPanelHeight = etaPanelSize.height,
            baseOffset = 0f,
            bottomRoadNameHeight = bottomRoadNameSize.height
        )

        3 -> 0.05f
        else -> 0f
    }

    /**
     * Compute the Y offset relative to half the screen height.
     *
     * @param screenSize Screen dimensions (width, height)
     * @param isBottomPanel true for portrait bottom panel, false for landscape left panel
     * @param etaPanelHeight ETA panel height in pixels
     * @param baseOffset Base tune value added to the result
     * @param bottomRoadNameHeight Bottom road name panel height in pixels
     * @return Y offset relative to half the screen height
     */
    private fun computeOffsetFraction(
        screenSize: Size,
        isBottomPanel: Boolean,
        etaPanelHeight: Int,
        baseOffset: Float,
        bottomRoadNameHeight: Int
    ): Float {
        val barHeight = screenSize.height / 2f

        // With zero ETA height a fixed value is returned, and the screen and road name sizes are
        // ignored.
        if (etaPanelHeight == 0) {
            return if (isBottomPanel) -0.5f else -0.295f
        }

        val refHeight = if (isBottomPanel) 1f else 0.97f
        val tuneFactor = if (isBottomPanel) 0.035f else 0.025f

        val occupiedHeight = if (isBottomPanel) {
            etaPanelHeight.toFloat() + bottomRoadNameHeight.toFloat()
        } else {
            etaPanelHeight.toFloat()
        }

        // Example: height 2000 gives barHeight 1000. A bottom panel with ETA 300, road name 100
        // and base 0.03 gives (0.4 - 1) * 1 + 0.035 + 0.03 = -0.535. A left panel with ETA 300
        // gives (0.3 - 1) * 0.97 + 0.025 + 0.03 = -0.624.
        val ratio = occupiedHeight / barHeight
        return (ratio - 1f) * refHeight + tuneFactor + baseOffset
    }

    /**
     * Center the simulator marker using overlay layout.
     */
    fun placeOverlay(
        engine: Engine,
        screenSize: Size,
        etaSize: Size,
        bottomRoadNameSize: Size,
        overlayPosition: Int,
        isPortrait: Boolean,
        isSimulation: Boolean,
        isLeftPanelCollapsed: Boolean,
        etaPanelFraction: Float,
        isEtaPanelLeftAligned: Boolean = true
    ) {
        val position = if (isPortrait) {
            // isSimulation is passed as showEtaPanel, so it decides whether portrait position 3
            // yields -0.3.
            computeBottomPosition(
                screenSize,
                etaSize,
                bottomRoadNameSize,
                overlayPosition,
                isSimulation
            )
        } else {
            // isPanelClosed gets isLeftPanelCollapsed, so a nonzero x appears only
            // while simulating with the left panel open.
            computeLeftPanelPosition(
                screenSize,
                overlayPosition,
                etaSize,
                bottomRoadNameSize,
                isSimulation,
                isLeftPanelCollapsed,
                etaPanelFraction,
                isEtaPanelLeftAligned
            )
        }
        // The position is recomputed on every call and pushed straight to NaviBridge; nothing is
        // cached here.
        NaviBridge.MapPick.setMapCenter(position.x, position.y)
    }
}
