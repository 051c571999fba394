/*
 * Classifies the current connection as offline, Wi-Fi or cellular, each with a label.
 */
package com.tortafen.model

import android.content.Context
import app.location2.NetworkInfoHelper
import com.tortafen.utility.AppUtils

enum class NetworkType(val label: String) {
    OFFLINE("OFFLINE"),
    WIFI("Wifi"),
    MOBILE("Cellular");

    companion object {
        /**
         * When connected but not on mobile, the result is WIFI.
         */
        fun detect(context: Context) = if (AppUtils.hasNetworkConnection(context)) {
            if (NetworkInfoHelper.isMobileConnected(context)) MOBILE else WIFI
        } else OFFLINE
    }
}
