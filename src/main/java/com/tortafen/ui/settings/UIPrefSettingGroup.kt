/*
 * Mirrors the map-marker display setting in one switch: setupContent sets the checked state from
 * AppSettings, and the listener attached in onReady writes every toggle straight back, so the
 * screen keeps no state of its own.
 */
package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.widget.SettingsSwitchWidget

class UIPrefSettingGroup : ListenerActivity() {

    private lateinit var groupSwitchWidget: SettingsSwitchWidget

    override fun getLayoutResId() = R.layout.info_setting_group

    override fun initViews() {
        groupSwitchWidget = findViewById(R.id.switch_icon_group)
    }

    override fun parseArgs(args: Bundle?) {
    }

    override fun setupContent() {
        // Reads the stored value each time content is set up, so the switch matches AppSettings
        // whenever the screen refreshes.
        groupSwitchWidget.setChecked(AppSettings.isShowMapMarker(this))
    }

    override fun onReady() {
        groupSwitchWidget.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setShowMapMarker(this, isChecked)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }
}
