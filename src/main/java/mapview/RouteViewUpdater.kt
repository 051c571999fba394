package mapview

import android.view.SurfaceView
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni

/**
 * Fits the route preview to a new drawing area: size is a packed IntSize (width in the high 32 bits,
 * height in the low 32). The engine's screen size becomes that area and the selected route is
 * drawn again. Without a map view nothing is drawn yet, so nothing is done.
 */
fun updateRouteView(@Suppress("UNUSED_PARAMETER") engine: Engine, mapView: SurfaceView?, size: Long) {
    mapView ?: return
    val width = (size shr 32).toInt()
    val height = (size and 0xFFFFFFFFL).toInt()
    if (width <= 0 || height <= 0) return
    NaviBridge.setScreenSize(width, height)
    KwEngineJni.MV3D_DrawRouteSelected()
}
