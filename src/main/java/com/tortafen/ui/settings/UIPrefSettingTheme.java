/*
 * Settings screen with one switch that turns a theme option on or off. Each change is logged to
 * analytics, saved with AppSettings.ThemeSettings.setThemeOpen, and marks the home screen for
 * recreation. onResume sets the switch from the stored value.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ListenerActivity;
import com.tortafen.utility.AnalyticsHelper;
import com.tortafen.utility.AppSettings;
import com.tortafen.widget.SettingsSwitchWidget;

public class UIPrefSettingTheme extends ListenerActivity {

    SettingsSwitchWidget themeSwitch;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info_setting_theme;
    }

    @Override
    public void initViews() {
        themeSwitch = (SettingsSwitchWidget) findViewById(R.id.switch_ad_theme);
    }

    @Override
    public void onReady() {
        themeSwitch.setOnCheckedChangeListener(this::onThemeSwitchChanged);
    }

    /**
     * The recreate flag is set to true on every change, including a switch back to the earlier
     * state.
     */
    private void onThemeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AnalyticsHelper.logEventWithValue(this,
            getString(R.string.ga_action_setting_click_airwaves_theme),
            getString(R.string.ga_action_theme_setting),
            getString(R.string.ga_action_label_theme_setting_airwaves),
            toAnalyticsValue(isChecked));

        AppSettings.ThemeSettings.setThemeOpen(this, isChecked);
        AppSettings.ThemeSettings.setThemeHomeNeedRecreate(this, true);
    }

    /**
     * Maps checked to 0 and unchecked to 1, the reverse of the usual boolean numbering.
     */
    private long toAnalyticsValue(boolean isChecked) {
        return isChecked ? 0 : 1;
    }


    @Override
    public void parseArgs(Bundle args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupContent() {
    }

    /**
     * Runs on every return to the front, so the switch shows the stored value even if it changed
     * while the screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isThemeOpen = AppSettings.ThemeSettings.isThemeOpen(this);
        themeSwitch.setChecked(isThemeOpen);
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_event_setting_theme);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
