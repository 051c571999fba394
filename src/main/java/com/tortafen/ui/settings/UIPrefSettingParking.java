/*
 * Parking setting screen where two radio buttons pick mode 0 (normal) or mode 1 (accessibility),
 * stored with AppSettings.ParkingNormal. Both check listeners and the reload in onResume go
 * through applyParkingMode, which keeps the buttons and the stored value in step. The home button
 * returns to UISettingsTotalActivity.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.widget.SettingsRadioButtonWidget;

public class UIPrefSettingParking extends NaviBaseActivity {

    private SettingsRadioButtonWidget normalRadio;
    private SettingsRadioButtonWidget accessibilityRadio;

    @Override
    public int getLayoutResId() {
        return R.layout.info_setting_parking;
    }

    @Override
    public void onReady() {
        normalRadio.setOnCheckedChangeListener(this::onNormalChecked);
        accessibilityRadio.setOnCheckedChangeListener(this::onAccessibilityChecked);
    }

    @Override
    public void initViews() {
        super.initViews();
        normalRadio = findViewById(R.id.btnParkingNormal);
        accessibilityRadio = findViewById(R.id.btnParkingAccessibility);
    }

    private void onNormalChecked(CompoundButton buttonView, boolean isChecked) {
        applyParkingMode(0, isChecked);
    }

    private void onAccessibilityChecked(CompoundButton buttonView, boolean isChecked) {
        applyParkingMode(1, isChecked);
    }

    /**
     * Unchecked events are ignored; only a button turning on sets the mode. Example: tapping
     * accessibility calls this with 1, which unchecks normalRadio. That fires onNormalChecked with
     * false, which returns at once, and then 1 is stored.
     */
    private void applyParkingMode(int mode, boolean isChecked) {
        if (!isChecked) return;

        normalRadio.setChecked(mode == 0);
        accessibilityRadio.setChecked(mode == 1);
        AppSettings.ParkingNormal.setSettingParkingNormal(this, mode);
    }

    /**
     * Runs from onResume. A stored value other than 0 or 1 leaves both buttons unchecked and
     * writes that value back unchanged.
     */
    private void loadParkingMode() {
        int mode = AppSettings.ParkingNormal.getSettingParkingNormal(this);
        applyParkingMode(mode, true);
    }

    @Override
    protected void parseArgs(Bundle args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuOptions(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, UISettingsTotalActivity.class);
            // CLEAR_TOP removes the activities above UISettingsTotalActivity if it is already in
            // the task, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadParkingMode();
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_parking_setting);
    }

}
