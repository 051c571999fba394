package com.tortafen.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics.UserPropertyLogger

/**
 * This is an activity. The subscription value is stored as the "subscription_types" user property.
 */
abstract class BaseSubscriptionFragment : FragmentActivity() {

    fun setSubscriptionTypes(value: String) {
        UserPropertyLogger.setUserProperty(
            this,
            "subscription_types",
            value
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
