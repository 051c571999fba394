/*
 * Lets the user pick two speed-limit alert settings, each from a group of three radio buttons.
 * Views are looked up in initViews, grouped in onCreate, given check listeners in onReady and set
 * from stored values in setupContent. The first group writes an alert ring type through
 * RoadLimitSettings.setRingType. The second writes a rule type to AppSettings and applies it with
 * RoadLimitSettings.applyRingType. Each handler acts only when its button becomes checked, then
 * tells its group to uncheck the rest.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tortafen.navi.NaviSettings.RoadLimitSettings;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ListenerActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import app.extensions.ActivityExtensionsKt;

public class UIPrefSettingNaviForSpeedLimit extends ListenerActivity {

    private SettingsRadioGroupWidget voiceRemindGroup;
    private SettingsRadioGroupWidget ruleRemindGroup;

    private SettingsRadioButtonWidget hintVoiceButton;
    private SettingsRadioButtonWidget hintRingButton;
    private SettingsRadioButtonWidget hintCloseButton;

    private SettingsRadioButtonWidget normalSpeedButton;
    private SettingsRadioButtonWidget overFiveSpeedButton;
    private SettingsRadioButtonWidget overTenSpeedButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_navi_over_speed;
    }

    @Override
    public void initViews() {
        voiceRemindGroup = findViewById(R.id.radio_group_overSpeedRemindVoice);
        ruleRemindGroup = findViewById(R.id.radio_group_overSpeedRemindRule);

        hintVoiceButton = findViewById(R.id.radio_button_hint_voice);
        hintRingButton = findViewById(R.id.radio_button_hint_ring);
        hintCloseButton = findViewById(R.id.radio_button_hint_close);

        normalSpeedButton = findViewById(R.id.radio_button_remind_normal_speed);
        overFiveSpeedButton = findViewById(R.id.radio_button_remind_over_five_speed);
        overTenSpeedButton = findViewById(R.id.radio_button_remind_over_ten_speed);
    }

    /**
     * Uses the fields filled by initViews, so it must run after that lookup.
     */
    private void initRadioGroups() {
        voiceRemindGroup.registerWidget(hintVoiceButton);
        voiceRemindGroup.registerWidget(hintRingButton);
        voiceRemindGroup.registerWidget(hintCloseButton);

        ruleRemindGroup.registerWidget(normalSpeedButton);
        ruleRemindGroup.registerWidget(overFiveSpeedButton);
        ruleRemindGroup.registerWidget(overTenSpeedButton);

    }

    @Override
    public void onReady() {
        hintVoiceButton.setOnCheckedChangeListener(this::onHintVoiceChecked);
        hintRingButton.setOnCheckedChangeListener(this::onHintRingChecked);
        hintCloseButton.setOnCheckedChangeListener(this::onHintCloseChecked);

        normalSpeedButton.setOnCheckedChangeListener(this::onNormalSpeedChecked);
        overFiveSpeedButton.setOnCheckedChangeListener(this::onOverFiveSpeedChecked);
        overTenSpeedButton.setOnCheckedChangeListener(this::onOverTenSpeedChecked);
    }

    /**
     * Here the stored ring type and the group index run in opposite order: voice stores 2 with
     * index 0, ring stores 1 with index 1, and close stores 0 with index 2. Index 0 lines up with
     * hintVoiceButton being the first widget registered in voiceRemindGroup.
     */
    private void onHintVoiceChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            RoadLimitSettings.setRingType(this, 2, ActivityExtensionsKt.isGoogleServicesReady(this));
            voiceRemindGroup.setOtherRadioButtonUncheck(0);
        }
    }

    private void onHintRingChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            RoadLimitSettings.setRingType(this, 1, ActivityExtensionsKt.isGoogleServicesReady(this));
            voiceRemindGroup.setOtherRadioButtonUncheck(1);
        }
    }

    private void onHintCloseChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            RoadLimitSettings.setRingType(this, 0, ActivityExtensionsKt.isGoogleServicesReady(this));
            voiceRemindGroup.setOtherRadioButtonUncheck(2);
        }
    }

    /**
     * Unlike the alert handlers, the rule handlers store through AppSettings and then apply the
     * same value with RoadLimitSettings.applyRingType. Here the value and the group index match:
     * normal 0, over five 1, over ten 2.
     */
    private void onNormalSpeedChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppSettings.setRoadLimitRuleRingType(this, 0);
            RoadLimitSettings.applyRingType(0);
            ruleRemindGroup.setOtherRadioButtonUncheck(0);
        }
    }

    private void onOverFiveSpeedChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppSettings.setRoadLimitRuleRingType(this, 1);
            RoadLimitSettings.applyRingType(1);
            ruleRemindGroup.setOtherRadioButtonUncheck(1);
        }
    }

    private void onOverTenSpeedChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppSettings.setRoadLimitRuleRingType(this, 2);
            RoadLimitSettings.applyRingType(2);
            ruleRemindGroup.setOtherRadioButtonUncheck(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRadioGroups();
    }

    /**
     * No launch arguments are read.
     */
    @Override
    public void parseArgs(Bundle args) {
    }

    @Override
    public void setupContent() {
        restoreCheckedStates();
    }

    /**
     * Reads the alert type from RoadLimitSettings and the rule type from AppSettings, the same
     * places the handlers write them.
     */
    private void restoreCheckedStates() {
        int hintVoiceRingType = RoadLimitSettings.getRingType(this);

        // All three are cleared first, so exactly one ends up checked for a stored 0, 1 or 2. Any
        // other stored value leaves the whole group unchecked.
        hintVoiceButton.setChecked(Boolean.FALSE);
        hintRingButton.setChecked(Boolean.FALSE);
        hintCloseButton.setChecked(Boolean.FALSE);

        // Example: a stored 1 checks hintRingButton. If the listeners are already attached, that
        // check runs onHintRingChecked, which writes 1 back and unchecks the other two.
        switch (hintVoiceRingType) {
            case 2:
                hintVoiceButton.setChecked(Boolean.TRUE);
                break;
            case 1:
                hintRingButton.setChecked(Boolean.TRUE);
                break;
            case 0:
                hintCloseButton.setChecked(Boolean.TRUE);
                break;
        }

        int roadLimitRuleRingType = AppSettings.getRoadLimitRuleRingType(this);

        normalSpeedButton.setChecked(Boolean.FALSE);
        overFiveSpeedButton.setChecked(Boolean.FALSE);
        overTenSpeedButton.setChecked(Boolean.FALSE);

        // Same mapping as the handlers: 2 checks overTenSpeedButton, 1 checks overFiveSpeedButton,
        // 0 checks normalSpeedButton.
        switch (roadLimitRuleRingType) {
            case 2:
                overTenSpeedButton.setChecked(Boolean.TRUE);
                break;
            case 1:
                overFiveSpeedButton.setChecked(Boolean.TRUE);
                break;
            case 0:
                normalSpeedButton.setChecked(Boolean.TRUE);
                break;
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_limit_or_over_speed);
    }

    /**
     * Preference changes are ignored. The buttons are set from storage only in setupContent.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
