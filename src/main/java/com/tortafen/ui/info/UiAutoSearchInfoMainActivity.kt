/*
 * Opens the auto search info screen in Android Auto display mode and lets callers set the
 * inherited entry type before navigating to the target point built from a RouteConfig.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import app.extensions.toTargetPoint
import app.navigation2.RouteConfig
import app.place.DisplayMode

class UiAutoSearchInfoMainActivity : AutoSearchInfoBaseActivity() {

    override fun getPageName(): String = getString(R.string.ga_event_lable_click_navi_menu_setting)

    fun showInfoWithEntryType(info: RouteConfig, entryType: EntryType) {
        // Assigned before navigateTo so the new entry type is in place when navigation starts.
        this.entryType = entryType
        navigateTo(info.toTargetPoint())
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UiAutoSearchInfoMainActivity::class.java).apply {
                putExtra(
                    "search_fragment_type",
                    DisplayMode.ANDROID_AUTO
                )
            }
        }
    }

}
