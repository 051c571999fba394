package com.tortafen.ui.auto

import android.app.Activity
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SUB-04: the hand-off page opens the paywall for a result and closes on whatever comes back. */
@RunWith(RobolectricTestRunner::class)
class UiAutoSubscriptionHandleActivityTest {
    @Test
    fun opensThePaywallAndClosesOnItsResult() {
        val page = Robolectric.buildActivity(UiAutoSubscriptionHandleActivity::class.java).setup().get()
        val paywall = shadowOf(page).nextStartedActivityForResult
        assertEquals(UINewSubscriptionActivity::class.java.name, paywall.intent.component?.className)
        assertEquals(3384, paywall.requestCode)
        assertFalse(page.isFinishing)
        shadowOf(page).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null)
        assertTrue(page.isFinishing)
    }
}
