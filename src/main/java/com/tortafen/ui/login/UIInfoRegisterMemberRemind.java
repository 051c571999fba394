/*
 * A reminder screen that offers to skip to the app's start screen or go to login. On creation it
 * turns off the every-start reminder setting, hides the action bar, and hides the register button
 * for a member who is already logged in. Both buttons start the next screen and then finish this
 * one, so Back does not return to the reminder.
 */
package com.tortafen.ui.login;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tortafen.NaviKing;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.info.PoiInfoActivity2;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.MemberNavigationHelper;

public class UIInfoRegisterMemberRemind extends PoiInfoActivity2 {

    Button skipButton;

    Button registerButton;

    @Override
    public int getLayoutResId() {
        return R.layout.info_register_member_remind;
    }

    @Override
    public void initViews() {
        skipButton = findViewById(R.id.skip);
        registerButton = findViewById(R.id.register);
    }

    @Override
    public void onReady() {
        skipButton.setOnClickListener(this::openMainScreen);
        registerButton.setOnClickListener(this::openLogin);
    }

    /**
     * The start screen's class is not fixed here. NaviKing.Companion.getStartActivityClass picks
     * it for this context.
     */
    private void openMainScreen(View v) {
        Class clzz = NaviKing.Companion.getStartActivityClass(this);
        Intent intent = new Intent(this, clzz);
        startActivity(intent);
        finish();
    }

    private void openLogin(View v) {
        // Passes 2 as the login source to createLoginIntent. finish() then drops this reminder
        // from the back stack.
        startActivity(UILoginMain.Companion.createLoginIntent(this, 2));
        finish();
    }

    @Override
    public void parseArgs(Bundle b) {
    }

    void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Runs from onCreate, so showing this screen once is enough to stop it appearing on every
     * start.
     */
    private void applyStartupSettings() {
        AppSettings.setShowRegisterMemberEveryStart(this, false);
    }

    @Override
    protected void onBeforeAction() {
    }

    /**
     * registerButton must already be set by initViews; if it is still null here, setVisibility
     * throws.
     */
    void hideRegisterIfNeeded() {
        if (MemberNavigationHelper.isLoggedIn(this)) {
            registerButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStartupSettings();

        hideActionBar();
        hideRegisterIfNeeded();
    }
}
