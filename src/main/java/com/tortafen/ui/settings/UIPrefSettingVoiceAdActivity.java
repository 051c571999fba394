/*
 * Settings screen with two switches, each turning one voice-ad type on or off: the primary switch
 * controls type 102 and the secondary type 104. A toggle logs an analytics event with value 1 or
 * 0, stores the flag per type in NaviPreferences and passes it to NaviEngine by id.
 * refreshSettings reads the stored flags back into the switches. At creation, each switch whose
 * availability check fails is hidden.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.BaseSettingsActivity;
import com.tortafen.widget.SettingsSwitchWidget;

import engine.NaviEngine;
import com.tortafen.utility.AnalyticsHelper;
import util.NaviPreferences;
import voicead.VoiceAdType;

public class UIPrefSettingVoiceAdActivity extends BaseSettingsActivity {

    /**
     * The type ids 102 and 104 appear in both setListeners and refreshSettings. Changing one place
     * alone would show one type's flag on the switch that writes the other.
     */
    SettingsSwitchWidget primaryAdSwitch, secondaryAdSwitch;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings_voice_ad_acitvity;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_pref_voice);
    }

    @Override
    public void parseBundle(Bundle bundle) {

    }

    @Override
    public void findViews() {
        primaryAdSwitch = (SettingsSwitchWidget) findViewById(R.id.switch_widget_voice_ad_mcdonald);
        secondaryAdSwitch = (SettingsSwitchWidget) findViewById(R.id.switch_widget_voice_ad_airwaves);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateSwitchVisibility();
    }

    private void updateSwitchVisibility() {

        // Hide each ad option whose campaign is not available.
        if (!campaign.CampaignChecker.Companion.isAvailable(this))
            secondaryAdSwitch.setVisibility(View.GONE);

        if (!voicead.VoiceAdAvailability.Companion.isAvailable(this))
            primaryAdSwitch.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        primaryAdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String currDesc = getString(R.string.ga_label_ad_voice_setting_Mcdonald);
            AnalyticsHelper.logEventWithValue(UIPrefSettingVoiceAdActivity.this, getString(R.string.ga_category_voice_setting), getString(R.string.ga_action_ad_voice_setting), currDesc, toLongFlag(isChecked));
            saveVoiceAdSetting(new VoiceAdType(102), isChecked);
        });

        secondaryAdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String currDesc = getString(R.string.ga_label_ad_voice_setting_Airwaves);
            AnalyticsHelper.logEventWithValue(UIPrefSettingVoiceAdActivity.this, getString(R.string.ga_category_voice_setting), getString(R.string.ga_action_ad_voice_setting), currDesc, toLongFlag(isChecked));
            saveVoiceAdSetting(new VoiceAdType(104), isChecked);
        });
    }

    private void saveVoiceAdSetting(VoiceAdType type, boolean isChecked) {
        // refreshSettings shows this stored flag next time; the engine call passes the same choice
        // on by the type's id.
        NaviPreferences.VoiceAd.setEnabled(this, type, isChecked);
        NaviEngine.setVoiceAdEnabled(type.getId(), isChecked);
    }

    @Override
    public void refreshSettings() {
        // Hidden switches still get their stored state here.
        primaryAdSwitch.setChecked(NaviPreferences.VoiceAd.isEnabled(this, new VoiceAdType(102)));
        secondaryAdSwitch.setChecked(NaviPreferences.VoiceAd.isEnabled(this, new VoiceAdType(104)));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Turns the switch state into the 1 or 0 value sent with the analytics event.
     */
    private long toLongFlag(boolean isChecked) {
        return isChecked ? 1L : 0L;
    }
}
