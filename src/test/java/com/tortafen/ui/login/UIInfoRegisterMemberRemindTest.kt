package com.tortafen.ui.login

import android.widget.Button
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ACC-05: the reminder is shown once per start flag, and "register" opens the login for entry 2. */
@RunWith(RobolectricTestRunner::class)
class UIInfoRegisterMemberRemindTest {
    @Test
    fun registerOpensTheLoginAndTheReminderIsNotShownAgain() {
        AppSettings.setShowRegisterMemberEveryStart(RuntimeEnvironment.getApplication(), true)  // as a start sets it
        val page = Robolectric.buildActivity(UIInfoRegisterMemberRemind::class.java).setup().get()
        assertFalse(AppSettings.isShowRegisterMemberEveryStart(page))
        page.findViewById<Button>(R.id.register).performClick()
        val login = shadowOf(page).nextStartedActivity
        assertEquals(UILoginMain::class.java.name, login.component?.className)
        assertEquals(2, login.getIntExtra("loginFromWhere", 0))
        assertTrue(page.isFinishing)
    }
}
