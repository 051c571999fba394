package com.tortafen.utility

import android.content.Context
import flags.FeatureFlags

object FeatureGate {

    /**
     * Delegates entirely to FeatureFlags, with no caching or extra checks.
     */
    fun isEnabled(context: Context): Boolean = FeatureFlags.isEnabled(context)
}
