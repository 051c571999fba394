/*
 * A phone-number screen that asks the server for a registration verification code. The
 * Btn_OnAskVerifyCodeClick button and the captcha action item both go through requestVerifyCode.
 * That method accepts only a ten-character entry, stores it in the inherited phoneNumber, and
 * passes it to sendCaptcha. It also passes the REGISTER action's ordinal and the login source read
 * in parseArgs.
 */
package com.tortafen.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import app.account.billing.AuthAction;

public class UILoginAskVerifyCode extends RegisterPhoneBaseActivity {

    /**
     * The required length is an exact count of characters, not a minimum. With ten characters the
     * request goes out; with nine or eleven the toast appears.
     */
    private final int phoneLength = 10;

    private int loginSource;
    protected EditText phoneInput;

    public UILoginAskVerifyCode() {
    }

    @Override
    public void initViews() {
        super.initViews();

        phoneInput = findViewById(R.id.et_phone_number);
    }

    public void Btn_OnAskVerifyCodeClick(View view) {
        requestVerifyCode();
    }

    /**
     * The number is checked before it is stored. A rejected entry leaves phoneNumber unchanged and
     * sends nothing.
     */
    private void requestVerifyCode() {
        if (getPhoneNumber().length() != phoneLength) {
            //toast提醒
            Toast toast = Toast.makeText(this, getString(R.string.ui_error_msg_please_check_phone_number), Toast.LENGTH_SHORT);
            toast.show();
            return;

        }
        phoneNumber = getPhoneNumber();
        sendCaptcha(this, phoneNumber, true, AuthAction.REGISTER.ordinal(), loginSource);
    }

    public String getPhoneNumber() {
        if (!phoneInput.equals("")) {
            // This returns the raw text, so spaces or other characters count toward the ten that
            // requestVerifyCode checks.
            return phoneInput.getText().toString();
        } else
            return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_ask_verify_code;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setMenuOptions(ActionBarMenus.ACTION_MULTI_CAPTCHA);

        setupOptions();
    }

    private void setupOptions() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, whatever
        // super.onOptionsItemSelected returned.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case ActionBarMenus.ACTION_MULTI_CAPTCHA:
                requestVerifyCode();
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void parseArgs(Bundle b) {
        // With no extras, loginSource keeps its field default of 0, not 18.
        if(b == null) {
            return;
        }

        // 18 applies only when the bundle exists but lacks the key.
        loginSource = b.getInt("loginFromWhere", 18);
    }
}
