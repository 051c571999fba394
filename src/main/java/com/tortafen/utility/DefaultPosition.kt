/*
 * Picks a position in priority order: first the navigation engine's car position when both its x
 * and y are positive, then the given coordinates when both are nonzero, and otherwise the fixed
 * default.
 */
package com.tortafen.utility

import com.tortafen.engine.model.KwPosition
import app.navi2.NaviBridge

/**
 * 宣告預設 或 現在定位點的經緯度座標
 */
object DefaultPosition {

    /**
     * 預設座標
     */
    private val DEFAULT_POSITION = KwPosition(25.026383, 121.5217781)

    /**
     * 解析目前定位點經緯度
     * @param lat 緯度
     * @param lng 經度
     * @return 定位點座標
     */
    @JvmStatic
    fun resolvePosition(lat: Double, lng: Double) : KwPosition {
        val carPos = NaviBridge.NdbSearch.getCarPosForSearch()
            ?.takeIf { it.x > 0 && it.y > 0 }

        if (carPos != null)
            return NaviBridge.Coordinates.toKwPosition(carPos.x, carPos.y)

        // Both values must be nonzero, so (25.0, 0.0) falls back to the default.
        return if (lat != 0.0 && lng != 0.0)
            KwPosition(lat, lng) else DEFAULT_POSITION
    }

    fun getDefaultPosition() : KwPosition {
        return DEFAULT_POSITION
    }
}
