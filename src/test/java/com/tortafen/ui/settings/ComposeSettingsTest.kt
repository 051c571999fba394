package com.tortafen.ui.settings

import com.tortafen.ComposeScreen
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** SET-03, SET-05, VOI-02: the Compose settings screens store what the user picks. */
@RunWith(RobolectricTestRunner::class)
class ComposeSettingsTest {

    @Test
    fun autoZoomChoiceIsStoredAndGivenToTheEngine() {
        val app = EngineStart.start()
        val screen = Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get()
        ComposeScreen.click(screen, screen.getString(R.string.tv_auto_zoom_by_speed))
        assertEquals(AutoZoomEnum.AUTO_ZOOM_BY_SPEED, NaviSettings.AutoZoomSettings.getAutoZoom(app))
    }
}
