/*
 * Base screen for registering a phone number. It can either ask the server to send a registration
 * captcha or register the number itself. Each request runs on an AsyncTask behind a cancellable
 * progress dialog, and the result code decides what happens next. Both requests read the shared
 * phoneNumber field, so a subclass must set it before calling either method. Success can lead to
 * the verify-code screen, which gets the phone number, entry type and origin as intent extras.
 * Registration also handles an existing account (-4003) and an unverified phone (-4001) on their
 * own paths; any other code shows the server message or a default error.
 */
package com.tortafen.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterPhoneNumberRequest;
import com.tortafen.model.json.SendRegisterCptchaRequest;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.DialogFactory;

import java.io.Serializable;

import app.account.billing.AuthAction;
import app.auth.WebApi;

public abstract class RegisterPhoneBaseActivity extends NaviBaseActivity {

	/**
	 * Set by the subclass before sendCaptcha or submitPhoneNumber. It is read on the background
	 * thread when a request is built, and again when intent extras are filled on the UI thread.
	 */
	protected String phoneNumber;

	/**
	 * Static entry point that the anonymous task classes use to open the verify-code screen on a
	 * given activity.
	 */
	static void openConfirmVerifyCode(RegisterPhoneBaseActivity activity, final Serializable loginEntryType, final int loginFromWhere) {
		activity.startConfirmVerifyCode(loginEntryType, loginFromWhere);
	}

	@Override
	public void initViews() {

	}

	/**
	 * Builds the same three extras as onPhoneNotChecked, so the key names there must stay in step
	 * with these.
	 */
	private void startConfirmVerifyCode(Serializable loginEntryType, int loginFromWhere) {
		Intent goConfirmVerify = new Intent(RegisterPhoneBaseActivity.this, UILoginConfirmVerifyCode.class);
		goConfirmVerify.putExtra("phoneNumber", phoneNumber);
		goConfirmVerify.putExtra("loginEntryType", loginEntryType);
		goConfirmVerify.putExtra("loginFromWhere", loginFromWhere);

		startActivity(goConfirmVerify);
	}

	/**
	 * The context is cast to Activity for every toast, so it must be an Activity. Only phoneNumber
	 * goes into the request.
	 */
	public void sendCaptcha(Context context, String captcha,
							final boolean isOpenConfirmVerifyCodeAfterDone,
							final Serializable loginEntryType,
							final int loginFromWhere) {

		new AsyncTask<String, Void, LoginCodeResult>() {
			ProgressDialog progressDialog = null;

			@Override
			protected LoginCodeResult doInBackground(String... params) {
				SendRegisterCptchaRequest request = new SendRegisterCptchaRequest(phoneNumber);
				return WebApi.AccountApi.sendRegisterCaptcha(context, request);
			}

			@Override
			protected void onPostExecute(LoginCodeResult result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog = AppUtils.createCancellableProgressDialog(context, R.string.ui_dialog_title_ask_captcha, R.string.ui_dialog_body_msg_wait, this);
				progressDialog.show();
			}

			private void handleResult(LoginCodeResult result) {
				int resultCode = result.getResultCode();

				// The dialog is dismissed only if it is still up, because it is cancellable and
				// the user may already have closed it.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// A code of 1 means the captcha was sent. The confirmation toast is shown, and the
				// verify screen opens only when the caller asked for it. Any other code shows the
				// server's own message.
				if (resultCode == 1) {
					String message = getString(R.string.send_captcha_finish);

					AppUtils.showShortToast((Activity) context, message);

					if (isOpenConfirmVerifyCodeAfterDone) {
						openConfirmVerifyCode(RegisterPhoneBaseActivity.this, loginEntryType, loginFromWhere);
					}
				} else {
					String message = result.getMessage();
					AppUtils.showShortToast((Activity) context, message);
				}
			}
		}.execute(captcha);
	}

	/**
	 * Registers phoneNumber with the server. Unlike sendCaptcha, it always opens the verify screen
	 * on success and has dedicated handling for the account-exists and unverified-phone codes.
	 */
	public void submitPhoneNumber(final Serializable loginEntryType, final int loginFromWhere) {
		new AsyncTask<String, Void, LoginCodeResult>() {

			ProgressDialog progressDialog = null;

			@Override
			protected LoginCodeResult doInBackground(String... params) {
				RegisterPhoneNumberRequest request = new RegisterPhoneNumberRequest(phoneNumber);

				return WebApi.AccountApi.registerPhoneNumber(RegisterPhoneBaseActivity.this, request);
			}

			@Override
			protected void onPostExecute(LoginCodeResult result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog = AppUtils.createCancellableProgressDialog(RegisterPhoneBaseActivity.this, R.string.ui_dialog_title_ask_captcha, R.string.ui_dialog_body_msg_wait, this);
				progressDialog.show();
			}

			private void handleResult(LoginCodeResult result) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// A null result only closes the dialog; no message or navigation follows.
				if (result == null) {
					return;
				}

				int resultCode = result.getResultCode();

				switch (resultCode) {
					// On success the verify-code screen is opened with the caller's entry type and
					// origin.
					case 1: {

						String message = getString(R.string.ui_dialog_body_msg_success);
						openConfirmVerifyCode(RegisterPhoneBaseActivity.this, loginEntryType, loginFromWhere);
						break;
					}
					// The account already exists.
					case -4003: {
						onAccountExists(loginEntryType, loginFromWhere);
						break;
					}
					// The number is registered but not yet verified.
					case -4001: {
						onPhoneNotChecked(loginEntryType, loginFromWhere);
						break;
					}
					default: {

						// The server message is preferred; a blank one falls back to the generic
						// error text.
						if (AppUtils.isValidString(result.getMessage())) {
							AppUtils.showShortToast(RegisterPhoneBaseActivity.this, result.getMessage());
						} else {
							String message = getString(R.string.default_error);
							AppUtils.showShortToast(RegisterPhoneBaseActivity.this, message);
						}

						break;
					}
				}
			}

			// For AUTH and AUTH_BINDPW entry types, it shows the already-registered dialog, whose
			// confirm handler does nothing. Any other entry type toasts and returns to UILoginMain
			// with the number prefilled. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
			// existing UILoginMain instead of stacking a new one.
			void onAccountExists(Serializable loginEntryType, int loginFromWhere) {

				if (loginEntryType == AuthAction.AUTH || loginEntryType == AuthAction.AUTH_BINDPW) {
					DialogFactory.showAlreadyRegisteredDialog(RegisterPhoneBaseActivity.this, new DialogFactory.TextConfirmListener() {
						@Override
						public void onConfirm(String text, int id) {

						}
					});
				} else {
					String message = getString(R.string.register_login_error_phone_all_done);
					AppUtils.showShortToast(RegisterPhoneBaseActivity.this, message);
					Intent backLoginEntry = new Intent(RegisterPhoneBaseActivity.this, UILoginMain.class);
					backLoginEntry.putExtra("phoneNumber", phoneNumber);
					backLoginEntry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					RegisterPhoneBaseActivity.this.startActivity(backLoginEntry);
				}
			}

			// Toasts the unverified notice, then opens the verify screen directly with the same
			// extras startConfirmVerifyCode uses.
			void onPhoneNotChecked(Serializable loginEntryType,
								   int loginFromWhere) {

				String message = getString(R.string.register_login_error_phone_no_check);
				AppUtils.showShortToast(RegisterPhoneBaseActivity.this, message);
				Intent goConfirmVerify = new Intent(RegisterPhoneBaseActivity.this, UILoginConfirmVerifyCode.class);
				goConfirmVerify.putExtra("phoneNumber", phoneNumber);
				goConfirmVerify.putExtra("loginEntryType", loginEntryType);
				goConfirmVerify.putExtra("loginFromWhere", loginFromWhere);
				RegisterPhoneBaseActivity.this.startActivity(goConfirmVerify);
			}

		}.execute();
	}


}
