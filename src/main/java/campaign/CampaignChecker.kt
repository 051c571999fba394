package campaign

import android.content.Context
import com.tortafen.engine.KwEngineRgJni

/** Whether the engine offers the campaign voice ad (type 104), so its setting is shown. */
class CampaignChecker {
    companion object {
        private const val AD_TYPE = 104

        fun isAvailable(context: Context): Boolean = KwEngineRgJni.INSTANCE.GUIDE_GetADICON(AD_TYPE)
    }
}
