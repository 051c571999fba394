/*
 * Settings screen with two select buttons, on and off, for a beep sound type stored with
 * AppSettings.VrBeepSoundSettings: on is 0 and off is 1. A shared click listener checks the tapped
 * button, unchecks the other and stores the value. onCreate sets the buttons from storage.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.widget.SettingsSelectButtonWidget;

public class UiPrefSettingVoiceN5 extends NaviBaseActivity {

    private SettingsSelectButtonWidget vrOnButton;
    private SettingsSelectButtonWidget vrOffButton;

    @Override
    public int getLayoutResId() {
        return R.layout.setting_pref_voice_n5;
    }

    @Override
    public void onReady() {
        vrOnButton.setOnClickListener(selectionListener);
        vrOffButton.setOnClickListener(selectionListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and needs the buttons found by initViews.
        syncVoiceSelection();
    }

    @Override
    public void initViews() {
        super.initViews();
        vrOnButton = findViewById(R.id.button_vr_on);
        vrOffButton = findViewById(R.id.button_vr_off);
    }

    @Override
    protected void parseArgs(Bundle args) {
    }

    /**
     * Created with the activity, before the buttons exist. It reads the fields only when a click
     * arrives.
     */
    private final View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the listener is attached only to select buttons. A click from any
            // view other than the two fields changes nothing.
            SettingsSelectButtonWidget button = (SettingsSelectButtonWidget) v;

            if (button.equals(vrOnButton)) {
                vrOnButton.setChecked(true);
                vrOffButton.setChecked(false);
                AppSettings.VrBeepSoundSettings.setVrBeepSoundType(UiPrefSettingVoiceN5.this, 0);

            } else if (button.equals(vrOffButton)) {
                vrOnButton.setChecked(false);
                vrOffButton.setChecked(true);
                AppSettings.VrBeepSoundSettings.setVrBeepSoundType(UiPrefSettingVoiceN5.this, 1);
            }

        }
    };

    private void syncVoiceSelection() {
        int voiceState = AppSettings.VrBeepSoundSettings.getVrBeepSoundType(this);
        // A stored 1 checks off and a stored 0 checks on. Any other value leaves both buttons as
        // they are.
        switch (voiceState) {
            case 1:
                vrOnButton.setChecked(false);
                vrOffButton.setChecked(true);
                break;

            case 0:
                vrOnButton.setChecked(true);
                vrOffButton.setChecked(false);
                break;
        }
    }

}
