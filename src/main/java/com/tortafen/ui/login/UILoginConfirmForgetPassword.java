/*
 * The second step of password recovery, where the user enters the four-character code sent to the
 * phoneNumber taken from extras. The next button, Btn_OnNextClick and the go-step action item all
 * call verifyCaptcha. It checks the length and then asks the server on an AsyncTask. Result code 1
 * opens UILoginResetPassword with the phone, code and login source, and any other code shows a
 * toast. The resend link requests a new code through sendForgetPasswordCaptcha, also on an
 * AsyncTask.
 */
package com.tortafen.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.address.AccountRequest;
import app.auth.WebApi;
import app.account.billing.AuthAction;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;

public class UILoginConfirmForgetPassword extends RegisterPhoneBaseActivity
{
    private TextView resendText;
    private EditText captchaInput;
    private int retryCount = 0;

    private int loginSource;

    /**
     * captchaInput.length() is the EditText's text length. Exactly four characters pass, so "123"
     * or "12345" only shows the input-hint toast.
     */
    private void verifyCaptcha()
    {
        //Check captcha
        if( captchaInput.length() != 4){
            Toast.makeText(UILoginConfirmForgetPassword.this,getString(R.string.ui_login_tv_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        retryCount=0;
        checkCaptchaWithServer( phoneNumber, captchaInput.getText().toString() );
    }

    private void goToResetPassword()
    {
        openResetPasswordPage();
    }

    private void openResetPasswordPage()
    {
        Intent i = new Intent(this, UILoginResetPassword.class);
        i.putExtra("phoneNumber", phoneNumber);
        i.putExtra("captcha", captchaInput.getText().toString() );
        i.putExtra("loginFromWhere", loginSource);
        startActivity(i);
    }

    /**
     * Nothing is sent while no phone number arrived in the extras. Unlike the resend link, this
     * calls the inherited sendCaptcha with the REGISTER action and skips the network check.
     */
    public void Btn_OnAskVerifyCodeAgain(View view)
    {
        if( phoneNumber == null ) {
            return;
        }
        sendCaptcha(this, phoneNumber, false, AuthAction.REGISTER, loginSource);
    }

    public void Btn_OnNextClick(View view)
    {
        verifyCaptcha();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_confirm_verify_code;
    }

    @Override
    public void onReady()
    {
        // Only the link and the next button check the network first. The action item and
        // Btn_OnNextClick call verifyCaptcha directly.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.checkNetworkOrShowDialog(UILoginConfirmForgetPassword.this)) {
                    resendVerifyCode(UILoginConfirmForgetPassword.this);
                }
            }
        });

        // nextButton must already be found by initViews when onReady runs, or this line throws.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.checkNetworkOrShowDialog(UILoginConfirmForgetPassword.this)) {
                    verifyCaptcha();
                }
            }
        });
    }

    public void checkCaptchaWithServer(final String phone, final String captcha)
    {
        // The task passes itself to the cancellable dialog. The phone and captcha values it uses
        // are the captured finals, not the execute arguments.
        new AsyncTask<String,Void,LoginCodeResult>()
        {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(UILoginConfirmForgetPassword.this,
                        R.string.ui_dialog_title_confirm_captcha, R.string.ui_dialog_body_msg_wait, this );
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... str)
            {
                // call server check verify code
                SecurityCodeVerifyInfo info = new SecurityCodeVerifyInfo(phone, captcha);
                return WebApi.AccountApi.checkForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, info);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result)
            {
                String msg = "";

                if( progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }

                // Only 1 counts as success. Every other code shows the server message when
                // AppUtils.isValidString accepts it, otherwise the default error.
                int code = result.getResultCode();

                switch(code) {
                    case 1: // success
                        // goToResetPassword reads captchaInput again, so the extras carry the
                        // field's text at the moment the result arrives.
                        goToResetPassword();
                        break;
                    default:
                        if(AppUtils.isValidString(result.getMessage())){
                            msg = result.getMessage();
                            AppUtils.showShortToast(UILoginConfirmForgetPassword.this, msg);
                        }else{
                            AppUtils.showShortToast(UILoginConfirmForgetPassword.this, getString(R.string.default_error));
                        }
                        break;
                }
            }
        }.execute(phone, captcha );
    }

    /**
     * doInBackground reads the phoneNumber field when it runs, not when the task is created.
     */
    public void resendVerifyCode(final Context context)
    {
        new AsyncTask<Void, Void, LoginCodeResult>()
        {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute()
            {
                progressDialog = AppUtils.createCancellableProgressDialog(context,
                        R.string.ui_dialog_title_start_login, R.string.ui_dialog_body_msg_wait, this );
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(Void... params)
            {
                AccountRequest req = new AccountRequest(phoneNumber);
                return WebApi.AccountApi.sendForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, req);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result)
            {
                String msg = "";

                // A null result ends the callback here, before the dismiss step below, so no toast
                // is shown.
                if ( result == null ) {
                    return;
                }

                if( progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }

                int resultCode = result.getResultCode();
                // Code 0 shows the server message only if it is valid, so an empty message shows
                // nothing. Other non-success codes fall back to the default error text.
                switch (resultCode)
                {
                    case 0:
                        showErrorMessage(result.getMessage());
                        break;
                    case 1: // success
                        showResendSuccess();
                        break;

                    default:
                        if(AppUtils.isValidString(result.getMessage())){
                            msg = result.getMessage();
                            AppUtils.showShortToast(UILoginConfirmForgetPassword.this, msg);
                        }else{
                            AppUtils.showShortToast(UILoginConfirmForgetPassword.this, getString(R.string.default_error));
                        }
                        break;
                }
            }

            void showErrorMessage(String msg)
            {
                if (AppUtils.isValidString(msg)) {
                    AppUtils.showShortToast(UILoginConfirmForgetPassword.this, msg);
                }
            }

            void showResendSuccess()
            {
                String msg = UILoginConfirmForgetPassword.this.getString(R.string.register_resend_verify_code);
                AppUtils.showShortToast(UILoginConfirmForgetPassword.this, msg);
                // After a successful resend, the current time string is stored through
                // AccountSettings.setSendNewsletters.
                AppSettings.AccountSettings.setSendNewsletters(UILoginConfirmForgetPassword.this, AppUtils.getCurrentTimeString());
            }
        }.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        // The action item that onOptionsItemSelected handles.
        setMenuOptions(ActionBarMenus.ACTION_MULTI_GO_STEP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item is reported as handled by returning true, regardless of the super call's
        // result.
        super.onOptionsItemSelected(item);
        switch( item.getItemId() )
        {
            case  ActionBarMenus.ACTION_MULTI_GO_STEP:
                verifyCaptcha();
                break;
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void initViews() {
        super.initViews();

        resendText = findViewById(R.id.tv_resend);
        captchaInput = findViewById(R.id.edittext_captcha);
        // nextButton is declared at the end of the class but assigned here, before onReady
        // attaches its listener.
        nextButton = findViewById(R.id.btn_next_confirm);
    }

    @Override
    public void parseArgs(Bundle b) {
        if(b == null) {
            return;
        }

        // This can be null when the key is missing, which Btn_OnAskVerifyCodeAgain guards against.
        phoneNumber = b.getString("phoneNumber");
        // 18 is used only when the key is missing; with no extras at all, loginSource stays 0.
        loginSource = b.getInt("loginFromWhere", 18);
    }

    private Button nextButton;
}
