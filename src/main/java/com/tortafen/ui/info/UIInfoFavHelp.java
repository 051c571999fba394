/*
 * Shows a help layout with the action bar hidden. Its button stores 1 as the favorites first-use
 * setting, opens UIInfoFavTag with CLEAR_TOP, and closes itself.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.extensions.ActivityExtensionsKt;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppSettings;

public class UIInfoFavHelp extends NaviBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.info_fav_help_00;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityExtensionsKt.hideActionBar(this);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void parseArgs(Bundle savedInstanceState){};

    public void onBtnFirstStat(View v) {
        AppSettings.setFirstUseFav(this, 1);

        Intent intent = new Intent(this, UIInfoFavTag.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // Finishing removes the help page from the back stack, so pressing Back on the tag screen
        // does not return to it.
        finish();
    }
}
