/*
 * Shows the info_report_problem layout as a screen that reads no arguments and does no setup of
 * its own beyond the base activity.
 */
package com.tortafen.ui.info;

import android.os.Bundle;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;

public class UIReportProblem extends NaviBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.info_report_problem;
    }

    @Override
    public void onReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseArgs(Bundle args) {

    }
}
