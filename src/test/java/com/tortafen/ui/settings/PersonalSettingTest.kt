package com.tortafen.ui.settings

import com.tortafen.ComposeScreen
import com.tortafen.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * ACC-08: the personal settings, opened as a new account's registration opens them, start at the car-type step and go on to
 * the energy step; a van goes on to the car-data step, whose next leads to the last step.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalSettingTest {
    @Test
    fun personalSettingOpensAtTheCarTypeStep() {
        val screen = Robolectric.buildActivity(UiPersonalSettingActivity::class.java).setup().get()
        val shown = ComposeScreen.texts(screen)
        assertTrue(shown.toString(), "客車" in shown && "下一步" in shown)
        // ACC-08's energy step: its two step buttons are worded, and the previous one leads back.
        ComposeScreen.tap(screen, "下一步")
        waitFor { "上一步" in ComposeScreen.texts(screen) }
        assertTrue("下一步" in ComposeScreen.texts(screen))
        ComposeScreen.tap(screen, "上一步")
        waitFor { "客車" in ComposeScreen.texts(screen) }
        // The car-data step (a van goes there from the car type): worded step buttons, and next goes on to the last step.
        ComposeScreen.click(screen, ComposeScreen.texts(screen).first { it.startsWith("貨車") })
        ComposeScreen.tap(screen, "下一步")
        waitFor { "請填寫您的愛車資料" in ComposeScreen.texts(screen) && "上一步" in ComposeScreen.texts(screen) }
        ComposeScreen.tap(screen, "下一步")
        waitFor { "貨車" in ComposeScreen.texts(screen) }
    }
}
