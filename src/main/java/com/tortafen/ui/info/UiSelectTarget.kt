/*
 * Target selection screen built on SelectTargetBaseActivity. It adds a back-to-map action bar
 * option and reports a page name from a string resource.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.place.DisplayMode
import com.tortafen.ui.ActionBarMenus
import com.tortafen.naviking.telemetrics.R

class UiSelectTarget : SelectTargetBaseActivity() {

    override fun getPageName(): String = getString(R.string.ga_event_lable_click_navi_menu_setting)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setMenuOptions(ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
    }

    companion object {
        /**
         * Sets DisplayMode.SELECT_POI under "search_fragment_type" for the base activity to read.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UiSelectTarget::class.java)
                .putExtra("search_fragment_type", DisplayMode.SELECT_POI)
        }
    }
}
