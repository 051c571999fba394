package com.tortafen.car.navigation.phone

import android.widget.Button
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** SUB-08: the licence-confirm page the car host opens on the phone is one button that closes it. */
@RunWith(RobolectricTestRunner::class)
class PhoneLicenseConfirmActivityTest {
    @Test
    fun tapAnywhereCloses() {
        val activity = Robolectric.buildActivity(PhoneLicenseConfirmActivity::class.java).setup().get()
        val frame = activity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout
        val button = frame.getChildAt(0) as Button
        assertFalse(activity.isFinishing)
        assertTrue(button.performClick())
        assertTrue(activity.isFinishing)
    }
}
