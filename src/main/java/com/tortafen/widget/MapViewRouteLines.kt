package com.tortafen.widget

import com.tortafen.engine.KwEngineJni

/**
 * Route lines for the group member map: the engine holds the routes, so when lines arrive the map
 * draws all of them; an empty list leaves the map as it is.
 */
fun MapView.setRouteLines(routeLines: List<Any>) {
    if (routeLines.isEmpty()) return
    KwEngineJni.MV3D_DrawRouteAll()
}
