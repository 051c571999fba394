/*
 * Settings screen for choosing between system GPS and NMEA as the location mode. onCreate checks
 * the radio button that matches the stored mode. When the user checks a button, the mode is saved,
 * LocationTracker is switched, and the other button is unchecked by hand. When
 * LocationTracker.getInstance() returns null, none of that happens, so nothing is saved and both
 * buttons can stay checked.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ListenerActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.LocationTracker;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

public class UIPrefModeGps extends ListenerActivity {

    private SettingsRadioGroupWidget radioGroupGps;
    private SettingsRadioButtonWidget radioButtonGpsSystem;
    private SettingsRadioButtonWidget radioButtonGpsNmea;

    /**
     * The stored index is compared with each GpsMode ordinal. An index that matches neither leaves
     * both buttons unchecked.
     */
    private void syncCheckedMode() {
        int locationIndex = AppSettings.SystemLocation.getSystemLocationIndex(this);

        if (locationIndex == LocationTracker.GpsMode.SYSTEM.ordinal()) {
            radioButtonGpsSystem.setChecked(true);
        } else if (locationIndex == LocationTracker.GpsMode.NMEA.ordinal()) {
            radioButtonGpsNmea.setChecked(true);
        }
    }

    private void onSystemModeChecked(CompoundButton compoundButton, boolean isChecked) {
        // The listener also fires when a button is unchecked; that case is ignored so only the
        // newly checked button acts.
        if (!isChecked) {
            return;
        }

        setSystemMode();
    }

    private void onNmeaModeChecked(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }

        setNmeaMode();
    }

    /**
     * Saving NMEA also turns on NMEA in the tracker, whereas system mode stops the tracker.
     */
    private void setNmeaMode() {
        LocationTracker locationTracker = LocationTracker.getInstance();

        if (locationTracker != null) {
            AppSettings.SystemLocation.setSystemLocationType(this, LocationTracker.GpsMode.NMEA);

            locationTracker.enableNmea(this);

            // Unchecking the other button calls its listener with false, which returns at once, so
            // the two listeners never loop.
            radioButtonGpsSystem.setChecked(false);
        }
    }

    private void setSystemMode() {

        LocationTracker locationTracker = LocationTracker.getInstance();

        if (locationTracker != null) {
            // Saves SYSTEM as the mode, then stops the tracker.
            AppSettings.SystemLocation.setSystemLocationType(this, LocationTracker.GpsMode.SYSTEM);

            locationTracker.stop(this);

            radioButtonGpsNmea.setChecked(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setting_navi_gps_mode;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_event_gps_mode);
    }

    @Override
    public void onReady() {
        radioButtonGpsSystem.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> onSystemModeChecked(compoundButton, isChecked));

        radioButtonGpsNmea.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> onNmeaModeChecked(compoundButton, isChecked));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        syncCheckedMode();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow just finishes this screen.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public void initViews() {
        // The buttons are bound here because onReady and syncCheckedMode both dereference them.
        radioGroupGps = (SettingsRadioGroupWidget) findViewById(R.id.radio_group_widget_gps_setting);
        radioButtonGpsSystem = (SettingsRadioButtonWidget) findViewById(R.id.radio_btn_gps_system);
        radioButtonGpsNmea = (SettingsRadioButtonWidget) findViewById(R.id.radio_btn_gps_advance_nmea);
    }

    @Override
    public void parseArgs(Bundle args) {

    }

    @Override
    public void setupContent() {

    }
}
