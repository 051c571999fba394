/*
 * Base fragment that holds a data binding of type T for subclasses and turns string-resource pairs
 * into analytics events.
 */
package com.tortafen.ui.info

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.tortafen.utility.AnalyticsHelper

open class BaseBindingFragment<T : ViewDataBinding>() : Fragment() {

    protected lateinit var binding: T

    /**
     * Resolves both resource ids to strings and logs them as category and action with no label, so
     * nothing appears on screen.
     */
    fun showMessage(messageID: Int, msg: Int) {
        trackEvent(getString(messageID), getString(msg), null)
    }

    fun trackEvent(category: String, action: String?, label: String?) {
        AnalyticsHelper.logEvent(requireContext(), category, action, label)
    }
}
