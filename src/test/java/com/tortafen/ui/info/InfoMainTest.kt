package com.tortafen.ui.info

import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.settings.UISettingsTotalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SRC-01, SRC-02: the info hub opens on its search tab (the search page); its bottom bar switches to the services tab and opens the settings. */
@RunWith(RobolectricTestRunner::class)
class InfoMainTest {
    @Test
    fun bottomBarSwitchesTabsAndOpensSettings() {
        val activity = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        assertEquals(activity.getString(R.string.ui_name_info_main_search), activity.title)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SearchMainInfoFragment })

        activity.findViewById<android.view.View>(R.id.imageOwner).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.ui_name_info_main_owner), activity.title)

        activity.findViewById<android.view.View>(R.id.imageSetting).performClick()
        assertEquals(UISettingsTotalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
