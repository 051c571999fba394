package mapscreen

import android.graphics.PointF
import android.util.Size
import com.tortafen.engine.Engine

/** Fits the engine's map drawing to the part of the screen the map screen leaves it. */
object MapRenderHelper {

    /**
     * The map gets the screen less the side and bottom panels. While navigating the car is drawn
     * in drive view. centerOffsetY moves the screen centre down by that fraction.
     */
    fun refreshMapView(
        engine: Engine,
        screenSize: Size,
        sidePanelSize: Size,
        bottomPanelSize: Size,
        naviType: Int,
        displayMode: Int,
        redraw: Boolean,
        isNavigating: Boolean,
        centerOffsetY: Float,
    ) {
        val map = engine.mapMove3dEngine
        map.handleMapSize(Size(screenSize.width - sidePanelSize.width, screenSize.height - bottomPanelSize.height))
        map.setDisplayCarMode(isNavigating)
        map.setScreenCenter(PointF(0f, centerOffsetY))
        if (redraw) map.requestMapRedraw()
    }
}
