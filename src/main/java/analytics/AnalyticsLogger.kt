/*
 * Forwards events and user properties to Firebase Analytics, dropping any call whose name or
 * payload is null.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    fun logEvent(context: Context, name: String?, bundle: Bundle?) {
        if (name != null && bundle != null) {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        }
    }

    fun setUserProperty(context: Context, name: String?, value: String?) {
        if (name != null && value != null) {
            FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
        }
    }

    fun setEngineInitFlag(context: Context, hasInit: Boolean) {
        // Stored as the string "true" or "false" under "hasEngineInit", because user properties
        // hold text.
        setUserProperty(context, "hasEngineInit", if (hasInit) "true" else "false")
    }
}
