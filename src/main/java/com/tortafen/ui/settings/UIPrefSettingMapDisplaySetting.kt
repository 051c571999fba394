package com.tortafen.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ListenerActivity
import com.tortafen.widget.SettingsButtonWidget

/**
 * Map display settings hub opened from the settings list; leads to the day/night map colouring
 * page, which returns here.
 */
class UIPrefSettingMapDisplaySetting : ListenerActivity() {

    private lateinit var mButtonMapColor: SettingsButtonWidget

    override fun getLayoutResId(): Int = R.layout.activity_map_display_setting

    override fun getPageName(): String = getString(R.string.map_display_setting_title)

    override fun parseArgs(args: Bundle?) {
        setTitle(R.string.map_display_setting_title)
    }

    override fun initViews() {
        mButtonMapColor = findViewById(R.id.btn_map_display_color)
    }

    override fun onReady() {
        mButtonMapColor.setOnClickListener {
            startActivity(Intent(this, UIPrefSettingMapDisplayColor::class.java))
        }
    }

    override fun setupContent() {
        mButtonMapColor.setTitle(R.string.map_display_setting_color)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }
}
