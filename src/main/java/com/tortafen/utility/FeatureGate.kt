package com.tortafen.utility

import android.content.Context
import com.tortafen.api.utility.UtilityApi

object FeatureGate {

    /**
     * Open while a network is connected (the group calls answer a network error otherwise).
     */
    fun isEnabled(context: Context): Boolean = UtilityApi.isNetworkWorking(context)
}
