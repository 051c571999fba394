/*
 * A singleton of process-wide flags and small helpers; its vars are shared by every caller.
 */
package app.util

import android.content.Context
import com.tortafen.utility.AppSettings
import com.tortafen.utility.StrictModeHelper

object AppFlags {

    const val debugMode: Boolean = false

    private val debugEnabled: Boolean = StrictModeHelper.isDebugEnabled()
    var enabled: Boolean = false

    @JvmField
    var visible: Boolean = true
    var flag: Boolean = false
    var level: Int = 0

    @JvmStatic
    fun isSupported(context: Context): Boolean {
        return true
    }

    /** Replaces each digit with the matching Chinese numeral. */
    @JvmStatic
    fun toChineseNumerals(str: String): String {
        return buildString {
            str.forEach { n ->
                if (n.isDigit()) {
                    // Subtracting '0' gives the digit's index, for example '3' - '0' is 3, which
                    // picks the fourth numeral; non-digits are appended unchanged.
                    append("零一二三四五六七八九"[n - '0'])
                } else {
                    append(n)
                }
            }
        }
    }

    fun getVrBeepSoundType(context: Context): Int {
        return AppSettings.VrBeepSoundSettings.getVrBeepSoundType(context)
    }

    /**
     * Clears only enabled; visible, flag and level keep their values.
     */
    fun disable() {
        enabled = false
    }
}
