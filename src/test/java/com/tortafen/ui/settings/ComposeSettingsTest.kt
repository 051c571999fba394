package com.tortafen.ui.settings

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings rows' dividers (SettingField, SelectedSettingField) are thin lines, not strips between the rows. */
internal fun assertThinDividers(screen: Activity) {
    val dividers = ComposeScreen.nodes(screen).filter { "diver" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
    assertTrue("divider heights ${dividers.map { it.size.height }}", dividers.isNotEmpty() && dividers.all { it.size.height <= screen.resources.displayMetrics.density })
}

/** SET-03, SET-05, VOI-02: the Compose settings screens store what the user picks. */
@RunWith(RobolectricTestRunner::class)
class ComposeSettingsTest {

    @Test
    fun autoZoomChoiceIsStoredAndGivenToTheEngine() {
        val app = EngineStart.start()
        val screen = Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get()
        assertThinDividers(screen)
        ComposeScreen.click(screen, screen.getString(R.string.tv_auto_zoom_by_speed))
        assertEquals(AutoZoomEnum.AUTO_ZOOM_BY_SPEED, NaviSettings.AutoZoomSettings.getAutoZoom(app))
    }

    @Test
    fun voiceListShowsTheEngineVoicesAFreePickIsStoredAndAMemberVoiceAsksForLogin() {
        val app = EngineStart.start()
        val screen = Robolectric.buildActivity(UiPrefSettingVoiceLanguage::class.java).setup().get()
        val voices = ComposeScreen.texts(screen)
        assertTrue(voices.containsAll(listOf("女聲 1", "女聲 2", "男聲 1", "會員語音 1")))
        ComposeScreen.click(screen, "女聲 2")
        val stored = NaviSettings.buildTtsSettings(app).ttsModelManager
        for (i in 0 until 50) { if (stored.getTtsModelId().startsWith("B1C2")) break; ComposeScreen.nodes(screen); Thread.sleep(100) }
        assertEquals("B1C2D3E4-F5A6-7B8C-9D0E-1F2A3B4C5D6E", stored.getTtsModelId())
        // No member is signed in: a member-only voice asks for login and the pick stays.
        ComposeScreen.click(screen, "會員語音 1")
        assertTrue(ComposeScreen.dialogTexts().contains("請先登入會員!"))
        assertEquals("B1C2D3E4-F5A6-7B8C-9D0E-1F2A3B4C5D6E", stored.getTtsModelId())
    }
}
