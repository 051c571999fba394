/*
 * Lets the user set a new password for a phone number, using a captcha; both arrive through the
 * arguments. submitReset checks, in order, that all fields are filled, that the format is valid,
 * that the passwords match and that the network is available, and only then passes the password
 * bytes to resetPassword. That task Base64-encodes the bytes and sends phone, captcha and encoded
 * password. On result code 1 it shows success and returns to the screen chosen by loginFromWhere.
 */
package com.tortafen.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.model.LoginCodeResult;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MemberNavigationHelper;

import app.address.ResetPasswordRequest;
import app.auth.WebApi;

public class UILoginResetPassword extends RegisterPhoneBaseActivity {

    private Button finishButton;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView phoneNumberView;
    /**
     * Passed to MemberNavigationHelper.createIntent when leaving; defaults to 18 when the argument
     * is missing.
     */
    private int loginFromWhere;
    private String captcha;

    private void submitReset() {

        // Stops at the first failed check; format and mismatch failures both show the same
        // password-confirm warning.
        if(isInputEmpty()) {
            // 請填寫全部欄位
            AppUtils.showWarning(this, getString(R.string.warning_must_fillin));
        } else if (!isPasswordValid()) {
            // 輸入字串不符合規範
            AppUtils.showWarning(this, getString(R.string.warning_password_confirm));

        } else if (!isPasswordMatch()) {

            // 輸入密碼不符，請重新輸入。
            AppUtils.showWarning(this, getString(R.string.warning_password_confirm));

        } else {

            // When the network check fails, nothing is sent.
            if (AppUtils.checkNetworkOrShowDialog(this)) {

                byte[] original = passwordEdit.getText().toString().getBytes();
                resetPassword(original);
            }
        }

    }

    private void returnToPrevious() {

        // Calling finish after starting the next screen removes this one, so Back does not return
        // to the reset form.
        Intent createIntent = MemberNavigationHelper.createIntent(this, loginFromWhere);
        startActivity(createIntent);

        finish();
    }

    /**
     * Because || short-circuits, only the first empty field gets its isEmptyWithWarning call. An
     * empty phone text returns true without any warning from this method.
     */
    private boolean isInputEmpty() {

        // 帳號
        return phoneNumberView.getText().toString().equals("")
                // 新密碼
                || AppUtils.isEmptyWithWarning(this, passwordEdit)
                // 確認密碼
                || AppUtils.isEmptyWithWarning(this, confirmPasswordEdit);
    }

    private boolean isPasswordMatch() {

        String newPassword = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();

        return newPassword.equals(confirmPassword);
    }

    private boolean isPasswordValid() {
        return AppUtils.isValidPasswordInput(this, passwordEdit);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_reset_password;
    }

    @Override
    public void onReady() {
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                submitReset();
            }
        });

        passwordEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                passwordEdit.requestFocus();
                AppUtils.showKeyboard(UILoginResetPassword.this, passwordEdit);
            }
        });

        confirmPasswordEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmPasswordEdit.requestFocus();
                AppUtils.showKeyboard(UILoginResetPassword.this, confirmPasswordEdit);
            }
        });
    }

    public void resetPassword(byte[] original) {

        final byte[] passwordBytes = original;

        new AsyncTask<String, Void, LoginCodeResult>() {
            // The dialog belongs to the task, not the activity, so onResetResponse closes exactly
            // the one this task opened.
            Dialog progressDialog = null;

            @Override
            protected void onPreExecute() {

                int titleRes = R.string.ui_login_tv_reset_pw;
                int message = R.string.ui_dialog_body_msg_wait;
                progressDialog = AppUtils.createCancellableProgressDialog(
                        UILoginResetPassword.this, titleRes, message, this);
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... params) {
                return requestReset(params);
            }

            LoginCodeResult requestReset(String... params) {

                // Encoded on the background thread with Base64.DEFAULT, which appends a trailing
                // newline.
                String encPw = Base64.encodeToString(passwordBytes, Base64.DEFAULT);

                // phoneNumber and captcha may be null if parseArgs found no such keys, since
                // getString is called without a default there.
                ResetPasswordRequest data = new ResetPasswordRequest(phoneNumber, captcha, encPw);
                return WebApi.AccountApi.changeNewPassword(UILoginResetPassword.this, data);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result) {
                onResetResponse(result);
            }

            protected void onResetResponse(LoginCodeResult result) {
                int resultCode = result.getResultCode();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only code 1 counts as success; any other code shows the server message as given.
                if (resultCode != 1) {
                    // 失敗
                    String message = result.getMessage();
                    AppUtils.showShortToast(UILoginResetPassword.this, message);
                } else {
                    // 設定密碼成功
                    String successStr = getString(R.string.set_success);
                    AppUtils.showShortToast(UILoginResetPassword.this, successStr);
                    returnToPrevious();

                } // end if (resultCode
            }
        }.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // phoneNumberView and phoneNumber must already be set by initViews and parseArgs when the
        // next statement runs.
        super.onCreate(savedInstanceState);


        // phone number text
        phoneNumberView.setText(phoneNumber);
    }

    @Override
    public void initViews() {

        super.initViews();

        finishButton = (Button) findViewById(R.id.button_finish);
        phoneNumberView = (TextView) findViewById(R.id.textview_phonenum);
        passwordEdit = (EditText) findViewById(R.id.edittext_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.editText_confirm_password);
    }


    @Override
    public void parseArgs(Bundle data) {

        if (data == null) {
            return;
        }

        try{
            phoneNumber = data.getString("phoneNumber");
            captcha = data.getString("captcha");
            loginFromWhere = data.getInt("loginFromWhere", 18);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
