package util

import android.content.Context
import com.tortafen.NaviKingApp
import com.tortafen.utility.AppSettings

/**
 * Navigation display preferences kept in the app's settings and handed to the engine.
 */
object NaviPreferences {
    private const val KEY_REMAIN_INFO_TYPE = "arriveInfoType"

    /** The remaining-info type shown during guidance; -1 until one is chosen. */
    @JvmStatic
    fun getRemainInfoType(context: Context): Int =
        AppSettings.getPreferences(context).getInt(KEY_REMAIN_INFO_TYPE, -1)

    @JvmStatic
    fun setRemainInfoType(context: Context, type: Int) {
        AppSettings.getPreferences(context).edit().putInt(KEY_REMAIN_INFO_TYPE, type).apply()
        (context.applicationContext as? NaviKingApp)?.engineService?.engine?.systemEngine?.setArriveInfoTpe(type)
    }

    /** Per-type voice ad switches; an ad type is on until the user turns it off. */
    object VoiceAd {
        private const val KEY_PREFIX = "voiceAdEnabled_"

        @JvmStatic
        fun isEnabled(context: Context, type: voicead.VoiceAdType): Boolean =
            AppSettings.getPreferences(context).getBoolean(KEY_PREFIX + type.id, true)

        @JvmStatic
        fun setEnabled(context: Context, type: voicead.VoiceAdType, enabled: Boolean) {
            AppSettings.getPreferences(context).edit().putBoolean(KEY_PREFIX + type.id, enabled).apply()
        }
    }
}
