/*
 * Reads and stores the map colour mode through NaviSettings, and pushes a mode to the live map
 * through NaviBridge. Storing and applying are separate steps, so setMapColorMode alone leaves the
 * map as it is until applyCurrentMapColorMode or applyMapColorMode runs.
 */
package app.mapdisplay

import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.model.map.MapDisplayColorMode
import com.tortafen.navi.NaviSettings

class MapColorModeSettings {
    fun getMapColorMode(context: Context): MapDisplayColorMode {
        return NaviSettings.MapColorSettings.getColorMode(context)
    }

    fun resetMapColorMode(context: Context) {
        NaviSettings.MapColorSettings.applyStoredColorMode(context)
    }

    /**
     * Reads the stored mode on each call, so it picks up a value saved just before by
     * setMapColorMode.
     */
    fun applyCurrentMapColorMode(context: Context) {
        val colorMode = NaviSettings.MapColorSettings.getColorMode(context)
        applyMapColorMode(colorMode)
    }

    fun setMapColorMode(context: Context, mode: MapDisplayColorMode) {
        NaviSettings.MapColorSettings.setColorMode(context, mode)
    }

    fun applyMapColorMode(type: MapDisplayColorMode) {
        NaviBridge.MapSettings.setMapColorMode(type)
    }
}
