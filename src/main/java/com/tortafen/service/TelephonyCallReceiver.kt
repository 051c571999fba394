/*
 * Tracks whether a phone call is active by setting PhoneCallMonitor.isInCall from phone state
 * broadcasts.
 */
package com.tortafen.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import app.common.PhoneCallMonitor

class TelephonyCallReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED == intent.action) {
            // Only OFFHOOK counts as in call, while ringing, idle and unknown states set false; a
            // broadcast without a state leaves the flag unchanged.
            intent.getStringExtra(TelephonyManager.EXTRA_STATE)?.let { state ->
                PhoneCallMonitor.isInCall =
                    when (state) {
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> true
                        TelephonyManager.EXTRA_STATE_RINGING -> false
                        TelephonyManager.EXTRA_STATE_IDLE -> false
                        else -> false
                    }
            }
        }
    }
}
