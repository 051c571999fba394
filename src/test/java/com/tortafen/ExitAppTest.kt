package com.tortafen

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import com.tortafen.service.EngineService
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.login.UILoginMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * ST-12: leaving the app from the first screen's exit prompt stops the engine service it bound and
 * closes the app's screens (the process ends a second later, which the test does not wait for).
 */
@RunWith(RobolectricTestRunner::class)
class ExitAppTest {
    private val app get() = RuntimeEnvironment.getApplication() as NaviKingApp

    @After
    fun reset() = EngineService.setInstance(null)

    @Test
    fun exitPromptStopsTheEngineAndClosesTheScreens() {
        EngineStart.start()
        assertNotNull(app.getEngineService())

        val login = Robolectric.buildActivity(UILoginMain::class.java).setup().get()
        login.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(login.isFinishing)
        assertNull(app.getEngineService())
        assertEquals(EngineService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}
