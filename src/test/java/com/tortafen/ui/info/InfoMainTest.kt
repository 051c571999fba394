package com.tortafen.ui.info

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.settings.UISettingsTotalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * SRC-01, SRC-02: the info hub opens on its search tab (the search page); its bottom bar switches to the services tab and opens the settings;
 * 回家 with no home stored opens the page that sets it.
 */
@RunWith(RobolectricTestRunner::class)
class InfoMainTest {
    @Test
    fun bottomBarSwitchesTabsAndOpensSettings() {
        val activity = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        assertEquals("搜尋", activity.title)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val search = activity.supportFragmentManager.fragments.first { it is SearchMainInfoFragment }
        // The search page's white labels stand on a dark ground.
        assertTrue(Color.luminance((search.requireView().background as ColorDrawable).color) < 0.2f)

        activity.findViewById<android.view.View>(R.id.imageOwner).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.ui_name_info_main_owner), activity.title)

        activity.findViewById<android.view.View>(R.id.imageSetting).performClick()
        assertEquals(UISettingsTotalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unsetHomeOpensItsSetting() {
        val activity = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        ComposeScreen.click(activity, "回家")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(UIInfoHomeOrCompany::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
