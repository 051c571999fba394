/*
 * Forwards map commands to NaviBridge: a search marker for a picked or given point, moving the map
 * to a point, zooming, a size tier from the display's pixel count, and stepping a view-mode index.
 * It keeps no state, and zoom and view-mode results go back through the caller's callbacks.
 */
package com.tortafen.navi

import android.graphics.Point
import android.view.Display
import app.navi2.NaviBridge
import com.tortafen.engine.extension.asTwd97
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.Twd97

/**
 * 地圖操作的輕量包裝。
 */
object MapActions {

    fun showPickedPoint(
        mapPickInfo: MAP_PICK_INFO,
        name: String? = mapPickInfo.name,
        address: String = "",
        searchMode: Int = 0,
    ) {
        // 座標為 0 時不設定搜尋點
        if (mapPickInfo.map_x != 0 && mapPickInfo.map_y != 0) {
            // Reached only when neither coordinate is 0, and a null name is sent as an empty
            // string.
            NaviBridge.setSearchPos(mapPickInfo.asTwd97(), searchMode, name ?: "", address)
        }
    }

    fun showPoint(twd97: Twd97, name: String?, address: String, searchMode: Int) {
        NaviBridge.setSearchPos(twd97, searchMode, name, address)
    }

    fun moveToPoint(twd97: Twd97) {
        // Sets POI move mode and refreshes before zooming to the point.
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true)
        NaviBridge.refreshMap()
        NaviBridge.setSearchZoom(twd97)
    }

    @JvmStatic
    fun applyZoomMode(
        isOut: Boolean,
        onZoomLevelChange: ((Int) -> Unit),
    ) {
        if (isOut) NaviBridge.zoomOut() else NaviBridge.zoomIn()

        // The level is read after the zoom, and the callback gets it only when it is positive.
        val finalZoom = NaviBridge.MapControl.getZoomLevel()
        if (finalZoom > 0) {
            onZoomLevelChange.invoke(finalZoom)
        }
    }

    fun zoomIn() {
        NaviBridge.zoomIn()
    }

    fun zoomOut() {
        NaviBridge.zoomOut()
    }

    fun getDisplayTier(display: Display): Int {
        val size = Point()
        @Suppress("DEPRECATION")
        display.getSize(size)

        // For example, 720×1280 gives 921,600 pixels, which falls in tier 2.
        val totalPixels = size.x * size.y
        return when {
            totalPixels <= 409920 -> 1
            totalPixels <= 1154880 -> 2
            else -> 3
        }
    }

    @JvmStatic
    fun cycleViewMode(
        getViewModeIndex: () -> Int,
        onMapModeChange: (Int) -> Unit,
    ) {
        // 超過 4 時回到 0
        val i = getViewModeIndex.invoke() + 1
        // For example, index 4 becomes 5 and wraps to 0, and index 2 becomes 3.
        onMapModeChange.invoke(if (i > 4) 0 else i)
    }
}
