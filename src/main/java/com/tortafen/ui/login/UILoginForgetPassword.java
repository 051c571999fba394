/*
 * Screen where the user enters a phone number to request a password-reset code. A click runs
 * submitPhoneNumber, which requires exactly ten characters and a working network before
 * requestVerifyCode sends the request off the main thread. The result code decides the outcome: 0
 * shows any server message, and 1 records the current time in account settings and moves on to
 * UILoginConfirmForgetPassword with the phone number and loginFromWhere. Any other code shows the
 * server message or a default error.
 */
package com.tortafen.ui.login;

import com.tortafen.api.utility.UtilityApi;
import util.MessageHelper;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.model.LoginCodeResult;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;

import app.address.AccountRequest;
import app.auth.WebApi;

public class UILoginForgetPassword extends RegisterPhoneBaseActivity {
	protected EditText phoneNumberEditText;
	/**
	 * Defaults to 18 when absent from the extras and is passed on to the confirm screen.
	 */
	private int loginFromWhere;

	@Override
	public int getLayoutResId() {
		return R.layout.login_forget_password;
	}
	
	@Override
	public void onReady() { }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initViews() {
		super.initViews();
		phoneNumberEditText = findViewById(R.id.et_phone_number);
	}

	@Override
	public void parseArgs(Bundle bundle) {
		if (bundle == null) return;
		loginFromWhere = bundle.getInt("loginFromWhere", 18);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void submitPhoneNumber() {
		// Checks length only: any ten characters pass, and an empty or unbound field yields "" and
		// shows the error toast.
		if (getPhoneNumber().length() != 10) {
			Toast.makeText(this, getString(R.string.ui_error_msg_please_check_phone_number), Toast.LENGTH_SHORT).show();
			return;
		}
		phoneNumber = getPhoneNumber();
		// phoneNumber is stored before the network check, so it is set even when no request is
		// sent because the network is down.
		if (UtilityApi.isNetworkWorking(this)) {
			requestVerifyCode(this);
		}
	}

	public void Btn_OnAskVerifyCodeClick(View v) {
		submitPhoneNumber();
	}
	
	/**
	 * Never returns null: an unbound view and an empty field both give an empty string.
	 */
	public String getPhoneNumber() {
		if (phoneNumberEditText == null || phoneNumberEditText.getText().toString().isEmpty()){
			return "";
		}
		return phoneNumberEditText.getText().toString();
	}

    /**
     * doInBackground reads the phoneNumber field when it runs, not a value captured at call time.
     */
    public void requestVerifyCode(Context context) {
        new AsyncTask<Void, Void, LoginCodeResult>() {
            Dialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(context, R.string.ui_dialog_title_ask_captcha,
                        R.string.ui_dialog_body_msg_wait, this);
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(Void... params) {
                AccountRequest request = new AccountRequest(phoneNumber);
                return WebApi.AccountApi.sendForgetPasswordCaptcha(UILoginForgetPassword.this, request);
            }

            @Override
            protected void onPostExecute(final LoginCodeResult result) {
                int resultCode = result.getResultCode();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                switch (resultCode) {
                    case 0:
                        showMessageIfValid(result.getMessage());
                        break;
                    case 1:
                        handleNotRegistered();
                        break;
                    default:
                        if (UtilityApi.checkStringNotEmpty(result.getMessage()))
                            MessageHelper.showMessage(UILoginForgetPassword.this,
                                    result.getMessage());
                        else
                            MessageHelper.showMessage(UILoginForgetPassword.this,
                                    getString(R.string.default_error));
                        break;
                }
            }

            // Stores the current time string through setSendNewsletters before showing the message
            // and starting the confirm screen.
            void handleNotRegistered() {
                AppSettings.AccountSettings.setSendNewsletters(UILoginForgetPassword.this, AppUtils.getCurrentTimeString());
                MessageHelper.showMessage(UILoginForgetPassword.this,
                        getString(R.string.register_login_error_phone_no_check));
                Intent intent = new Intent(UILoginForgetPassword.this,
                        UILoginConfirmForgetPassword.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("loginFromWhere", loginFromWhere);
                startActivity(intent);
            }

            void showMessageIfValid(String message) {
                if (UtilityApi.checkStringNotEmpty(message))
                    MessageHelper.showMessage(UILoginForgetPassword.this, message);
            }

        }.execute();
    }
}
