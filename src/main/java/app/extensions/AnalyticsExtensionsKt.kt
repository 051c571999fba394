/*
 * Both helpers get the fragment's context through requireContext, so they throw when the fragment
 * is detached, and then forward to AnalyticsLogger.
 */
package app.extensions

import com.tortafen.ui.info.BaseBindingFragment
import com.tortafen.utility.AnalyticsLogger

fun BaseBindingFragment<*>.logEvent(eventName: String, screenName: String) {
    requireContext().run {
        AnalyticsLogger.logEvent3(this, eventName, screenName)
    }
}

fun BaseBindingFragment<*>.logScreenView(screenName: String) {
    requireContext().run {
        // The fragment's runtime class simple name is sent along with the given screen name.
        AnalyticsLogger.logScreenViewEvent(this, this@logScreenView.javaClass.simpleName, screenName)
    }
}
