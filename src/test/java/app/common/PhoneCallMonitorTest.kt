package app.common

import android.content.Context
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ST-13: guidance pauses while a call is off-hook; the monitor follows the telephony call state. */
@RunWith(RobolectricTestRunner::class)
class PhoneCallMonitorTest {
    @Test
    fun followsCallStateAndKeepsItWhileRinging() {
        val app = RuntimeEnvironment.getApplication()
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        val monitor = PhoneCallMonitor()
        monitor.resetCallState()
        monitor.startListening(app)

        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertTrue(PhoneCallMonitor.isInCall)
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        assertTrue(PhoneCallMonitor.isInCall)
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertFalse(PhoneCallMonitor.isInCall)
    }
}
