package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Tags the analytics user with the app's device UUID.
 */
object UserTracker {
    fun setUuid(context: Context, uuid: String?) {
        FirebaseAnalytics.getInstance(context).setUserProperty("uuid", uuid)
    }
}
