/*
 * An abstract activity base whose only added behavior is storing a value as the
 * "subscription_types" user property through AnalyticsLogger, with this activity as context.
 */
package com.tortafen.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsLogger

abstract class BaseSubscriptionFragment : FragmentActivity() {

    fun setSubscriptionTypes(value: String) {
        AnalyticsLogger.setUserProperty(
            this,
            "subscription_types",
            value
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
