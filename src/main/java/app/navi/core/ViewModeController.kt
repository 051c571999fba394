/*
 * Stores the map view mode as an integer level in AppPreferences and sends events to the engine
 * notifier. Each enable method resets the zoom level and saves its level. Levels 0, 1 and 4 also
 * dispatch an event, while levels 2 and 3 are saved without one. getViewMode maps the stored level
 * to ViewModeEnum.
 */
package app.navi.core

import android.content.Context
import app.data.AppPreferences
import com.tortafen.model.navi.ViewModeEnum
import engine.EngineNotifier

class ViewModeController(
    private val settings: AppPreferences,
    private val engine: EngineNotifier,
) {
    fun getViewMode(context: Context): ViewModeEnum =
        ViewModeEnum.fromValue(getStoredMode(context))

    fun getStoredMode(context: Context): Int = settings.getLevel(context)

    fun applyMode(mode: Int) {
        when (mode) {
            // Levels 0 and 1 pass through unchanged and level 4 is sent as 0. Any other value,
            // such as 2 or 3, sends nothing.
            0, 1 -> notifyEngine(mode)
            4 -> notifyEngine(0)
        }
    }

    fun reapplyMode(context: Context) {
        settings.setLevel(context, getStoredMode(context), false)
    }

    fun refreshMode(context: Context) {
        // Does nothing until settings report ready. After the stored level is written back, clear
        // is called on settings.
        if (!settings.isReady()) return
        settings.setLevel(context, getStoredMode(context), false)
        settings.clear()
    }

    fun notifyEngine(mode: Int) {
        engine.dispatchEvent(mode)
    }

    fun enableDayView(context: Context, disableReroute: Boolean = false) {
        settings.resetZoomLevel(context)
        settings.setLevel(context, 1, disableReroute)
        engine.dispatchEvent(1)
    }

    fun enableNightView(context: Context, disableReroute: Boolean = false) {
        settings.resetZoomLevel(context)
        settings.setLevel(context, 2, disableReroute)
    }

    fun enableCompassView(context: Context, disableReroute: Boolean = false) {
        settings.resetZoomLevel(context)
        settings.setLevel(context, 4, disableReroute)
        engine.dispatchEvent(0)
    }

    fun enableTrackView(context: Context, disableReroute: Boolean = false) {
        settings.resetZoomLevel(context)
        settings.setLevel(context, 3, disableReroute)
    }

    fun enableHeadingView(context: Context, disableReroute: Boolean = false) {
        settings.resetZoomLevel(context)
        settings.setLevel(context, 0, disableReroute)
        engine.dispatchEvent(0)
    }

    fun setSetting(context: Context, mode: Int, disableReroute: Boolean) {
        settings.setLevel(context, mode, disableReroute)
    }
}
