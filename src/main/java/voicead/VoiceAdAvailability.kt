package voicead

import android.content.Context
import com.tortafen.engine.KwEngineRgJni

/** Whether the engine offers the primary voice ad (type 102), so its setting is shown. */
class VoiceAdAvailability {
    companion object {
        private const val AD_TYPE = 102

        fun isAvailable(context: Context): Boolean = KwEngineRgJni.INSTANCE.GUIDE_GetADICON(AD_TYPE)
    }
}
