/*
 * Changes a member's password. Unlike the captcha-based reset, the request carries only the new
 * password, Base64-encoded with NO_WRAP, and goes to WebApi.MemberApi.changePassword. submitReset
 * checks fields, format, match and network in that order, and the Done key on the confirmation
 * field takes the same path as the finish button. On success it shows a toast, opens the screen
 * chosen by loginFromWhere and finishes; on failure it shows the server's output message or a
 * default error.
 */
package com.tortafen.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MemberNavigationHelper;

import app.account.billing.RawDataResponse;
import app.auth.WebApi;
import app.request.PasswordRequest;

public class UIResetPassword extends RegisterPhoneBaseActivity {

    private Button finishButton;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView phoneNumberView;
    /**
     * Passed to MemberNavigationHelper.createIntent after success; 18 when the argument is
     * missing.
     */
    private int loginFromWhere;

    private void submitReset() {

        // Stops at the first failure. An invalid format skips both the match check and the
        // request, and this method shows no warning of its own in that case.
        if(isInputEmpty()) {
            // 請填寫全部欄位
            AppUtils.showWarning(this, getString(R.string.warning_must_fillin));
        } else if (isPasswordValid()) {
            if (!isPasswordMatch()) {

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
        return R.layout.reset_password;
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
                AppUtils.showKeyboard(UIResetPassword.this, passwordEdit);
            }
        });

        confirmPasswordEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmPasswordEdit.requestFocus();
                AppUtils.showKeyboard(UIResetPassword.this, confirmPasswordEdit);
            }
        });

        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only IME_ACTION_DONE is consumed; returning false for other actions leaves the
                // keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitReset();

                    return true;
                }

                return false;
            }
        });
    }

    public void resetPassword(byte[] original) {

        final byte[] passwordBytes = original;

        new AsyncTask<String, Void, RawDataResponse>() {
            // Held by the task, so dismissProgress closes exactly the dialog this task opened.
            Dialog progressDialog = null;

            @Override
            protected void onPreExecute() {

                int titleRes = R.string.ui_login_tv_change_pw;
                int message = R.string.ui_dialog_body_msg_wait;
                progressDialog = AppUtils.createCancellableProgressDialog(
                        UIResetPassword.this, titleRes, message, this);
                progressDialog.show();
            }

            @Override
            protected RawDataResponse doInBackground(String... params) {
                return changePassword(params);
            }

            RawDataResponse changePassword(String... params) {

                // NO_WRAP adds no line breaks or trailing newline; for example, a 6-character
                // ASCII password becomes exactly 8 characters.
                String encPw = Base64.encodeToString(passwordBytes, Base64.NO_WRAP);

                PasswordRequest data = new PasswordRequest(encPw);
                return WebApi.MemberApi.changePassword(UIResetPassword.this, data);
            }

            void dismissProgress() {

                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached, for example after the activity has gone; it is logged and ignored.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(RawDataResponse result) {
                onChangeResult(result);
            }

            protected void onChangeResult(RawDataResponse result) {

                dismissProgress();

                // 重設密碼(change password)
                if (result.isSuccess()) {

                    // 重設密碼成功！
                    AppUtils.showShortToast(UIResetPassword.this,
                            getString(R.string.change_success));

                    Intent createIntent = MemberNavigationHelper.createIntent(UIResetPassword.this, loginFromWhere);
                    startActivity(createIntent);

                    finish();
                } else {

                    // 重設密碼失敗！
                    String outputMessage = result.getOutputMessage();
                    // A null or empty output message falls back to the default error text, so a
                    // failure always shows some message.
                    if (outputMessage == null || outputMessage.isEmpty()) {
                        outputMessage = getString(R.string.default_error);
                    }

                    AppUtils.showShortToast(UIResetPassword.this, outputMessage);
                }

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

        // getString returns null when the key is missing. setText(null) then leaves the view
        // empty, so isInputEmpty always reports the form as incomplete.
        phoneNumber = data.getString("phoneNumber");
        loginFromWhere = data.getInt("loginFromWhere", 18);
    }
}
