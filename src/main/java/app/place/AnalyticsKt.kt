/*
 * Logs an analytics event by handing the activity, event name and screen name to the logger.
 */
package app.place

import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AnalyticsLogger

internal fun NaviBaseActivity.logFirebaseEvent(eventName: String, screenName: String) {
    AnalyticsLogger.logEvent3(this, eventName, screenName)
}
