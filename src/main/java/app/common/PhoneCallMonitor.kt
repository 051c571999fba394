/*
 * Tracks whether a phone call is in progress by registering a call-state listener with the
 * TelephonyManager and mirroring its state into a flag.
 */
package app.common

import android.app.Application
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class PhoneCallMonitor {

    companion object {
        /**
         * Shared by all instances because it lives in the companion; the listener writes it and
         * resetCallState clears it.
         */
        var isInCall: Boolean = false
    }

    fun resetCallState() {
        isInCall = false
    }

    private class CallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Ringing and any other state leave the flag unchanged.
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> isInCall = false   // Reset call state once in idle
                TelephonyManager.CALL_STATE_OFFHOOK -> isInCall = true  // Set call state to true while off-hook
            }
            super.onCallStateChanged(state, phoneNumber)
        }
    }

    private fun createListener(): PhoneStateListener {
        return CallStateListener()
    }

    private var listener: PhoneStateListener? = null

    fun startListening(application: Application) {
        // Registration happens once per instance. If TelephonyManager is null, the listener is
        // kept but never registered, so later calls do not retry.
        if (listener == null) {
            listener = createListener()
            val tm = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (null != tm) {
                @Suppress("DEPRECATION")
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }
    }

}
