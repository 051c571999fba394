/*
 * Screen that takes a four-character code sent to phoneNumber and checks it with the server, on
 * one of two paths chosen by loginEntryType. REGISTER goes through verifyCodeForRegistration and,
 * on result code 1, opens UILoginRegisterNewAccount. Any other type goes through
 * verifySecurityCode and, on code 1, loadUserInfoAndProceed fetches the account, saves it and
 * opens either the member screen (AUTH) or UIResetPassword. Both paths share verifyFailCount,
 * which decides whether a failure shows the server's text or the over-three-times message.
 * parseArgs must have filled loginEntryType, phoneNumber and loginFromWhere before a submit, since
 * every request and navigation reads those fields.
 */
package com.tortafen.ui.login;

import util.MessageHelper;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tortafen.model.DetailResult;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MemberNavigationHelper;

import app.account.billing.AuthAction;
import app.auth.WebApi;

import java.io.Serializable;
import java.util.concurrent.Executors;

public class UILoginConfirmVerifyCode extends RegisterPhoneBaseActivity {
    protected String TAG = UILoginConfirmVerifyCode.class.getSimpleName();
    private Button nextButton;
    private EditText captchaEditText;
    /**
     * Counts unrecognised failures across both verify paths; it is reset to 0 only on code 1 and
     * lives only in this instance, so it restarts at 0 when the activity is recreated.
     */
    private int verifyFailCount = 0;
    /**
     * Read from the extras with a default of 18 and forwarded unchanged to sendCaptcha and to the
     * next screens.
     */
    private int loginFromWhere;
    /**
     * Shared by verifySecurityCode and loadUserInfoAndProceed; each overwrites it in onPreExecute,
     * and dismissProgressDialog closes whichever was set last.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Selects the verify path and the title; any value other than REGISTER, including null, takes
     * the security-code path.
     */
    private AuthAction loginEntryType;

    @Override
    public int getLayoutResId() {
        return R.layout.login_confirm_verify_code;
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
        // The action item that onOptionsItemSelected handles.
        setMenuOptions(ActionBarMenus.ACTION_MULTI_GO_STEP);
        updateActionBarTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // menu item that submits the entered code
        if (item.getItemId() == ActionBarMenus.ACTION_MULTI_GO_STEP){
            submitVerifyCode();
        }
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        captchaEditText = findViewById(R.id.edittext_captcha);
        nextButton = findViewById(R.id.btn_next_confirm);
    }

    @Override
    public void parseArgs(Bundle bundle) {
        if (bundle == null){
            return;
        }
        loginFromWhere = bundle.getInt("loginFromWhere", 18);
        phoneNumber = bundle.getString("phoneNumber");
        // getSerializable gives null when the key is missing, so loginEntryType then stays null
        // and a submit takes the non-register path.
        loginEntryType = (AuthAction) bundle.getSerializable("loginEntryType");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submitVerifyCode() {
        // Checks length only, not content: for example "ab12" passes and is sent, while three or
        // five characters show the hint toast and send nothing.
        if (captchaEditText.length() != 4) {
            Toast.makeText(this, getString(R.string.ui_login_tv_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (loginEntryType == AuthAction.REGISTER) {
            verifyCodeForRegistration(phoneNumber, captchaEditText.getText().toString());
        } else {
            verifySecurityCode(phoneNumber, captchaEditText.getText().toString(), loginEntryType, loginFromWhere);
        }
    }

    private void openRegisterNewAccount() {
        Intent intent = new Intent(UILoginConfirmVerifyCode.this, UILoginRegisterNewAccount.class);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivity(intent);
    }

    private void updateActionBarTitle() {
        if (loginEntryType == AuthAction.REGISTER) {
            // The register path also relabels the next button, so nextButton must already be bound
            // by initViews when this runs.
            getActionBar().setTitle(R.string.ui_login_btn_login);
            nextButton.setText(R.string.ui_login_btn_verify);
        } else {
            getActionBar().setTitle(R.string.ui_name_login_confirm_captcha);
        }
    }

    /**
     * Re-sends the code with the same entry type and origin; does nothing when no phone number
     * arrived in the extras.
     */
    public void Btn_OnAskVerifyCodeAgain(View view) {
        if (this.phoneNumber == null) return;
        sendCaptcha(this, phoneNumber,false, loginEntryType, loginFromWhere);
    }

    public void Btn_OnNextClick(View view) {
        submitVerifyCode();
    }

    /**
     * Fetches the account on a new cached thread pool rather than the default serial executor, so
     * it is not queued behind other AsyncTasks. Navigation reads the loginFromWhere field, not the
     * loginFrom argument; entryType AUTH opens the screen built by MemberNavigationHelper, and
     * anything else opens UIResetPassword with the phone number.
     */
    public void loadUserInfoAndProceed(final Serializable entryType, final int loginFrom) {
        new AsyncTask<Void, Void, DetailResult>() {
            @Override
            protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(UILoginConfirmVerifyCode.this,
                        R.string.ui_dialog_title_register,
                        R.string.ui_dialog_body_msg_wait, this);
                progressDialog.show();
            }

            @Override
            protected DetailResult doInBackground(Void... args) {
                return WebApi.MemberApi.getAccount(UILoginConfirmVerifyCode.this);
            }

            @Override
            protected void onPostExecute(DetailResult result) {
                dismissProgressDialog();
                // A null account result leaves the user on this screen with no message; otherwise
                // the member is saved before the next activity starts.
                if (result == null) return;
                MemberNavigationHelper.saveMember(UILoginConfirmVerifyCode.this, result.getResult());
                if (entryType == AuthAction.AUTH) {
                    Intent intent = MemberNavigationHelper.createIntent(UILoginConfirmVerifyCode.this,loginFromWhere);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UILoginConfirmVerifyCode.this, UIResetPassword.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("loginFromWhere", loginFromWhere);
                    startActivity(intent);
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Guarded so that a null or already-closed dialog is ignored.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Checks the code against the member API on the default AsyncTask executor; the values passed
     * to execute are not read, because doInBackground uses the captured final parameters.
     */
    public void verifySecurityCode(final String phoneNumber,
                                   final String captcha,
                                   final Serializable entryType,
                                   final int loginFrom) {
    	new AsyncTask<String, Void, LoginCodeResult> (){
			@Override
			protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(UILoginConfirmVerifyCode.this,
                        R.string.ui_dialog_title_confirm_captcha,
                        R.string.ui_dialog_body_msg_wait, this);
				progressDialog.show();
			}
			
			@Override
			protected LoginCodeResult doInBackground(String... params) {
                SecurityCodeVerifyInfo verifyInfo = new SecurityCodeVerifyInfo(phoneNumber, captcha);
                return WebApi.MemberApi.verifyCaptcha(UILoginConfirmVerifyCode.this, verifyInfo);
			}

			@Override
			protected void onPostExecute(LoginCodeResult result) {
				if (result == null) return;
				dismissProgressDialog();
                int resultCode = result.getResultCode();

                // Codes -4 and -4010 show server text (getMessage and getOutputMessage
                // respectively), and -4008 and -4009 show the invalid-captcha string; none of
                // these change verifyFailCount.
                switch (resultCode) {
                    case -4:
                        String message = result.getMessage();
                        MessageHelper.showMessage(UILoginConfirmVerifyCode.this, message);
                        break;
                    case -4010:
                        MessageHelper.showMessage(UILoginConfirmVerifyCode.this, result.getOutputMessage());
                        break;
                    case -4009:
                    case -4008:
                        MessageHelper.showMessage(UILoginConfirmVerifyCode.this, getString(R.string.captcha_invaild));
                        break;
                    case 1:
                        verifyFailCount = 0;
                        loadUserInfoAndProceed(entryType, loginFromWhere);
                        break;
                    // Any other code counts as a failure: with the counter at 2, the next failure
                    // makes it 3 and still shows the server text, while the one after makes it 4
                    // and shows the over-three-times message instead.
                    default:
                        verifyFailCount++;
                        if (verifyFailCount <= 3) {
                            MessageHelper.showMessage(UILoginConfirmVerifyCode.this, result.getOutputMessage());
                        } else {
                            MessageHelper.showMessage(UILoginConfirmVerifyCode.this, getString(R.string.register_verification_error_over_three_times));
                        }
                        break;
                }
			}

        }.execute(phoneNumber, captcha);
    }

    /**
     * Checks the code against the registration endpoint. Its own progressDialog field hides the
     * activity field, so dismissProgressDialog never closes this dialog; it is closed in
     * onPostExecute instead.
     */
    public void verifyCodeForRegistration(final String phoneNumber, final String captcha) {
        new AsyncTask<String, Void, LoginCodeResult>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(UILoginConfirmVerifyCode.this, R.string.ui_dialog_title_confirm_captcha,
                        R.string.ui_dialog_body_msg_wait, this);
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... param) {
                SecurityCodeVerifyInfo verifyInfo = new SecurityCodeVerifyInfo(phoneNumber, captcha);
                return WebApi.AccountApi.checkRegisterCaptcha(UILoginConfirmVerifyCode.this, verifyInfo);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result) {
                if (result == null) return;
                int resultCode = result.getResultCode();
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // Here -4010 has no case and falls to default, so it increments verifyFailCount
                // and shows getMessage rather than getOutputMessage.
                switch (resultCode) {
                    case 1:
                        verifyFailCount = 0;
                        openRegisterNewAccount();
                        break;
                    case -4:
                        String message = result.getMessage();
                        MessageHelper.showMessage(UILoginConfirmVerifyCode.this, message);
                        break;
                    case -4008:
                    case -4009:
                        String captchaInvalid = getString(R.string.captcha_invaild);
                        MessageHelper.showMessage(UILoginConfirmVerifyCode.this, captchaInvalid);
                        break;
                    // Same three-failure threshold on the shared counter as verifySecurityCode, so
                    // failures on either path add up.
                    default:
                        verifyFailCount++;
                        if (verifyFailCount <= 3) {
                            MessageHelper.showMessage(UILoginConfirmVerifyCode.this, result.getMessage());
                        } else
                            MessageHelper.showMessage(UILoginConfirmVerifyCode.this, getString(R.string.register_verification_error_over_three_times));
                        break;
                }
            }
        }.execute(phoneNumber, captcha);
    }
}
