package com.tortafen.service

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import app.common.PhoneCallMonitor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ST-13: the manifest's PHONE_STATE receiver marks an off-hook call, and ringing or idle clears it. */
@RunWith(RobolectricTestRunner::class)
class TelephonyCallReceiverTest {
    private fun broadcast(state: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun offHookSetsInCallAndRingingClearsIt() {
        PhoneCallMonitor.isInCall = false
        broadcast(TelephonyManager.EXTRA_STATE_OFFHOOK)
        assertTrue(PhoneCallMonitor.isInCall)
        broadcast(TelephonyManager.EXTRA_STATE_RINGING)
        assertFalse(PhoneCallMonitor.isInCall)
    }
}
