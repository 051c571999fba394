/*
 * Thin adapters that forward Engine calls to the NaviBridge singleton and convert highway guidance
 * codes to HiwayInfoKind. The Engine receiver is never read, and each Engine extension only passes
 * its arguments on. The surface extensions return early on a null Surface, so the bridge only ever
 * receives non-null surfaces. Highway kinds come either straight from a route's highwayKind code
 * or from a facility's state code through KwtState.
 */
package app.extensions

import android.view.Surface
import app.navi.route.HiwayInfoKind
import app.navi.route.KwtState
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.navi.HighwayRouteInfo

fun Engine.attachSurface(surface: Surface?) {
    if (surface == null) return
    NaviBridge.onSurfaceCreated(surface)
}

fun Engine.detachSurface(surface: Surface?) {
    if (surface == null) return
    NaviBridge.onSurfaceDestroyed(surface)
}

fun Engine.release() {
    NaviBridge.drawAllRoutes()
}

fun Engine.setSurfaceSize(surface: Surface?, width: Int, height: Int) {
    if (surface == null) return
    NaviBridge.onSurfaceChanged(surface, width, height)
}

fun Engine.stopRendering() {
    NaviBridge.setNorthUp()
}

fun Engine.setAutoZoom(flag: Boolean) {
    NaviBridge.setPanning(flag)
}

fun Engine.setTrackingEnabled(flag: Boolean) {
    NaviBridge.waitRendering(flag)
}

fun Engine.setViewSize(width: Int, height: Int) {
    NaviBridge.setScreenSize(width, height)
}

fun Engine.setColorMode(mode: MapDisplayColorMode) {
    NaviBridge.MapSettings.setMapColorMode(mode)
}

fun HIWAYFACILITY_GUIDEINFO.toHiwayInfoKind(): HiwayInfoKind {
    return KwtState.fromCode(state.code).toHiwayInfoKindFromState()
}

fun HighwayRouteInfo.toHiwayInfoKindFromNavi(): HiwayInfoKind {
    return HiwayInfoKind.fromCode(highwayKind)
}

fun KwtState.toHiwayInfoKindFromState(): HiwayInfoKind {
    // Toll maps to TG_IN, and service and rest areas both map to REST. Any other state falls back
    // to JC.
    return when (this) {
        KwtState.KWT_STATE_JC -> HiwayInfoKind.HIWAY_INFO_KIND_JC
        KwtState.KWT_STATE_IC -> HiwayInfoKind.HIWAY_INFO_KIND_IC
        KwtState.KWT_STATE_TOLL -> HiwayInfoKind.HIWAY_INFO_KIND_TG_IN
        KwtState.KWT_STATE_SERVICE_AREA -> HiwayInfoKind.HIWAY_INFO_KIND_REST
        KwtState.KWT_STATE_REST_AREA -> HiwayInfoKind.HIWAY_INFO_KIND_REST
        else -> HiwayInfoKind.HIWAY_INFO_KIND_JC
    }
}
