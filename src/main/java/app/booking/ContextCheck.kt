/*
 * Exposes the AppSettings isIgnoreMovingDb lookup for a context as an instance method.
 */
package app.booking

import android.content.Context
import com.tortafen.utility.AppSettings

class ContextCheck {
    fun check(context: Context): Boolean {
        return AppSettings.MovingDbSettings.isIgnoreMovingDb(context)
    }
}
