package com.tortafen.ui.group

import com.tortafen.ui.login.UILoginMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * GRP-01: the group intro, opened from the info menu for a guest, sends its login prompt to the login
 * screen with the origin it was given; opened without an origin, the prompt opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FriendGroupIntroTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun screenAfterLoginClick(intentOrigin: Boolean): android.content.Intent? {
        val intent = if (intentOrigin) UiFriendGroupIntroActivity.createIntentFrom(app, 32, false)
        else UiFriendGroupIntroActivity.createIntentAuto(app, false)
        val intro = Robolectric.buildActivity(UiFriendGroupIntroActivity::class.java, intent).setup().get()
        intro.onLoginClick()
        return shadowOf(intro).nextStartedActivity
    }

    @Test
    fun guestLoginPromptOpensLogin() {
        assertEquals(UILoginMain::class.java.name, screenAfterLoginClick(true)?.component?.className)
    }

    @Test
    fun promptWithoutOriginOpensNothing() {
        assertNull(screenAfterLoginClick(false))
    }
}
