/*
 * Shows a one-time introduction screen for the pole ID search. On creation it hides the action bar
 * and turns off the first-use pole ID flag in the app settings, and its button handler only closes
 * the screen.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;

import app.extensions.ActivityExtensionsKt;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;

public final class UIInfoLocationFirstPoleID extends NaviBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.info_location_search_pole_first_start;
    }

    @Override
    public void parseArgs(Bundle savedInstanceState) {
    }

    @Override
    public void onPostSetup() {
    }

    @Override
    public void onReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityExtensionsKt.hideActionBar(this);

        // The flag is cleared as soon as the screen is created, so it stays off even if the user
        // leaves without pressing the button.
        AppSettings.setFirstUsePoleId(this, false);
    }

    public final void onBtnFirstPoleIDSearch(View view) {
        finish();
    }
}
