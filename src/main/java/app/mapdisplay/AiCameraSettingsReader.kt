package app.mapdisplay

import android.content.Context
import com.tortafen.navi.NaviSettings

class AiCameraSettingsReader {

    /**
     * The signature does not fix the element type, so callers must cast each entry.
     */
    fun getAiCameraSettings(context: Context): ArrayList<*> =
        NaviSettings.AiCameraSettings.GetAICameraSettingsFromSharedPreferences(context)
}
