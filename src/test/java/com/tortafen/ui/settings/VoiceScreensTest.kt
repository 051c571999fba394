package com.tortafen.ui.settings

import android.view.View
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.vr.ui.VrVoiceHelpActivity
import com.tortafen.vr.ui.VrVoiceIntroActivity
import com.tortafen.vr.ui.VrVoiceMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** VOI-03/04: voice ads follow the engine's campaigns; voice commands open through their intro and help. */
@RunWith(RobolectricTestRunner::class)
class VoiceScreensTest {

    @Test
    fun voiceAdSwitchesHideWhileTheEngineHoldsNoCampaign() {
        val screen = Robolectric.buildActivity(UIPrefSettingVoiceAdActivity::class.java).setup().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.switch_widget_voice_ad_mcdonald).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.switch_widget_voice_ad_airwaves).visibility)
    }

    @Test
    fun voiceCommandsOpenThroughIntroAndHelpOnFirstUse() {
        val intro = Robolectric.buildActivity(VrVoiceIntroActivity::class.java).setup().get()
        // Without a voice style only the plain start button shows.
        assertEquals(View.GONE, intro.findViewById<View>(R.id.start_use_AnXinYa).visibility)
        intro.findViewById<View>(R.id.start_use).performClick()
        val help = shadowOf(intro).nextStartedActivity
        assertEquals(VrVoiceHelpActivity::class.java.name, help.component?.className)
        val helpScreen = Robolectric.buildActivity(VrVoiceHelpActivity::class.java, help).setup().get()
        assertEquals("回家／去公司", helpScreen.findViewById<TextView>(R.id.vr_help_title).text)
        helpScreen.findViewById<View>(R.id.btn_next).performClick()
        val main = shadowOf(helpScreen).nextStartedActivity
        assertEquals(VrVoiceMainActivity::class.java.name, main.component?.className)
        Robolectric.buildActivity(VrVoiceMainActivity::class.java, main).setup()
    }
}
