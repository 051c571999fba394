/*
 * Binds this info screen to an analytics label, read from the menu-setting click string resource.
 */
package com.tortafen.ui.info

import com.tortafen.naviking.telemetrics.R

class UiAutoInfoMainActivity:BaseInfoActivity() {
    override fun getAnalyticsEventLabel(): String {
        return getString(R.string.ga_event_lable_click_navi_menu_setting)
    }
}
