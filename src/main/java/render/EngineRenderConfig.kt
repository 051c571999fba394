package render

import app.navi2.NaviBridge
import com.tortafen.car.navigation.car.DistanceLevel
import com.tortafen.engine.Engine

/**
 * Turns the car's map zoom mode (auto, far, near) and surface size into engine render settings and
 * applies them.
 */
class EngineRenderConfig(private val engine: Engine) {

    data class Settings(val width: Int, val height: Int, val scale: Float)

    /**
     * The scale follows the surface dpi against the 160 dpi baseline; FAR (zoomed out) draws
     * smaller and NEAR (zoomed in) larger than the automatic DEFAULT.
     */
    fun buildSettings(level: DistanceLevel, width: Int, height: Int, dpi: Int): Settings {
        val base = if (dpi > 0) dpi / 160f else 1f
        val scale = when (level) {
            DistanceLevel.FAR -> base * 0.8f
            DistanceLevel.NEAR -> base * 1.2f
            DistanceLevel.DEFAULT -> base
        }
        return Settings(width, height, scale)
    }

    fun applySettings(settings: Settings) {
        NaviBridge.setScreenSize(settings.width, settings.height)
        NaviBridge.setPoiScale(settings.scale)
        NaviBridge.RenderScale.setRoadNameScale(settings.scale)
    }
}
