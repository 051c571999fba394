package com.tortafen.ui.trip

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.tortafen.ui.login.UILoginMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * TRP-01/02: the trip intro opens as the info menu opens it; a new trip goes to the edit screen under
 * today's default name, and a guest asking for their own trips is asked to log in first.
 */
@RunWith(RobolectricTestRunner::class)
class TripIntroTest {
    private val intro = Robolectric.buildActivity(
        UiTripIntroActivity::class.java, Intent(RuntimeEnvironment.getApplication(), UiTripIntroActivity::class.java)
    ).setup().get()

    @Test
    fun newTripOpensTheEditor() {
        intro.onNavStart()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(UiTripEditModeActivity::class.java.name, next.component?.className)
        assertTrue(next.getStringExtra("planName").orEmpty(), next.getStringExtra("planName").orEmpty().startsWith("我的行程_"))
    }

    @Test
    fun guestIsSentToLogin() {
        intro.onMyTripTabClick(View(intro))
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(UILoginMain::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
    }
}
