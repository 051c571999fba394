/*
 * Static declaration page locked to portrait, showing a layout resource with no arguments or
 * listeners.
 */
package com.tortafen.ui.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public final class UIAboutNaviKingDeclare extends NaviBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.info_about_naviking_declare;
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, ahead of the base class setup.
        changeToVertical();
        super.onCreate(savedInstanceState);

        setMenuOptions(0);
    }

    private void changeToVertical(){
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void parseArgs(Bundle args) {
    }

}
