package app.mapdisplay

import android.content.Context
import com.tortafen.engine.struct.AI_Camera_Setting
import com.tortafen.navi.NaviSettings

class AiCameraSettingsReader {

    /**
     * The engine's AI camera settings, each with its stored enable flag.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAiCameraSettings(context: Context): ArrayList<AI_Camera_Setting> =
        NaviSettings.AiCameraSettings.getAiSettingsWithState(context) as ArrayList<AI_Camera_Setting>
}
