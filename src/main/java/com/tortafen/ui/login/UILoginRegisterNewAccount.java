/*
 * Collects a username and password for a phone number passed in from the previous screen,
 * validates them, and creates a phone account on the server. On success it logs in with the same
 * phone and password, records the login type and fetches the member's account. It then either
 * starts a member sync that reports through loginListener, or, when the native navigation library
 * is not loaded, opens the personal settings screen and closes the task. Each network step is an
 * AsyncTask whose onPreExecute stores a cancellable dialog in the shared progressDialog field, so
 * dismissProgress closes whichever dialog was shown last.
 */
package com.tortafen.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortafen.model.DetailResult;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.LoginResponse;
import com.tortafen.model.json.PhoneAccountCreateRequest;
import com.tortafen.navi.NaviController;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.settings.UiPersonalSettingActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.FavoritesManager;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.TaskCallback;

import app.account.billing.LoginMethod;
import app.auth.AccessTokenByLoginResult;
import app.auth.WebApi;
import app.extensions.ActivityExtensionsKt;

import java.util.concurrent.Executors;

public class UILoginRegisterNewAccount extends RegisterPhoneBaseActivity {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView phoneNumberView;
    private Button sendButton;
    /**
     * Passed to MemberNavigationHelper both when the sync starts and when it fails, so both calls
     * carry the same code.
     */
    private final int requestCode = 18;

    /**
     * Built in onCreate by initLoginListener; fetchAccountInfo passes it to the sync, so it has to
     * exist before any registration completes.
     */
    private TaskCallback loginListener;
    /**
     * Shared by the register, login and account tasks; each onPreExecute replaces it, so only the
     * most recently shown dialog is tracked.
     */
    ProgressDialog progressDialog = null;

    private void startPhoneRegister() {
        validateInput();
    }

    /**
     * Fetches the member's account details after login.
     */
    public void fetchAccountInfo() {
        // Runs on a new cached thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        new AsyncTask<Void, Void, DetailResult>() {
            @Override
            protected DetailResult doInBackground(Void... params) {
                return WebApi.MemberApi.getAccount(UILoginRegisterNewAccount.this);
            }

            @Override
            protected void onPreExecute() {
                progressDialog = AppUtils.createCancellableProgressDialog(UILoginRegisterNewAccount.this, R.string.ui_dialog_title_register, R.string.ui_dialog_body_msg_wait, this);
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(DetailResult result) {
                onAccountInfoLoaded(result);
            }

            protected void onAccountInfoLoaded(DetailResult result) {
                // A null account result only closes the dialog; no member is saved and the screen
                // stays open.
                if (null == result) {
                    dismissProgress();
                    return;
                }

                // The member is saved before branching, so both the sync path and the settings
                // path start with it stored.
                MemberNavigationHelper.saveMember(UILoginRegisterNewAccount.this, result.getResult());

                // With native navigation loaded, the dialog stays up and the sync flow takes over.
                // Otherwise the app is marked newly registered, every activity in the task is
                // finished, and personal settings opens as a fresh screen.
                if (NaviController.isNativeLoaded()) {
                    startSetupFlow();
                } else {
                    dismissProgress();
                    ActivityExtensionsKt.getNaviKingApp(UILoginRegisterNewAccount.this).setNewlyRegistered(true);
                    finishAffinity();

                    Intent intent = new Intent(UILoginRegisterNewAccount.this, UiPersonalSettingActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            void startSetupFlow() {
                // Reads the outer field, 18, explicitly; startSync also receives true and the
                // Google-services readiness flag unchanged.
                int requestCode = UILoginRegisterNewAccount.this.requestCode;
                boolean useGoogleService = ActivityExtensionsKt.isGoogleServicesReady(UILoginRegisterNewAccount.this);
                MemberNavigationHelper.startSync(
                        UILoginRegisterNewAccount.this,
                        requestCode,
                        true,
                        useGoogleService,
                        loginListener);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    void dismissProgress() {
        // The isShowing check makes this a no-op when the dialog was cancelled or already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void initLoginListener() {

        loginListener = new TaskCallback() {

            @Override
            public void onFailure() {
                // On sync failure, a new screen from createIntent is opened with requestCode; this
                // activity is not finished here.
                Intent loginIntent = MemberNavigationHelper.createIntent(UILoginRegisterNewAccount.this, requestCode);
                startActivity(loginIntent);
            }

            @Override
            public void onProgress(long synced, int total) {
                // Passes this same callback along so the sync dialog can report back to it; for
                // example, synced 3 and total 10 are forwarded unchanged.
                FavoritesManager.showSyncDialog(UILoginRegisterNewAccount.this, synced, total, loginListener);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(UILoginRegisterNewAccount.this, UiPersonalSettingActivity.class);
                UILoginRegisterNewAccount.this.startActivity(intent);
            }
        };

    }

    private void onRegisterClick(View view) {
        validateInput();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, moving focus to the field
     * involved: password empty, confirmation empty, username empty, password format, then password
     * equality. Registration starts only when all of them pass.
     */
    private void validateInput() {


        // 密碼
        if (AppUtils.isEmptyWithWarningRes(this, passwordEdit, R.string.warning_empty_data)) {
            passwordEdit.requestFocus();
            return;
        }

        // password confirm
        if (AppUtils.isEmptyWithWarningRes(this, confirmPasswordEdit, R.string.warning_empty_data)) {
            confirmPasswordEdit.requestFocus();
            return;
        }

        // 中文姓名
        if (AppUtils.isEmptyWithWarningRes(this, usernameEdit, R.string.warning_empty_data)) {
            usernameEdit.requestFocus();
            return;
        }

        // No warning is shown here for a bad format; only focus moves to the password field.
        if (!isPasswordValid()) {
            passwordEdit.requestFocus();
            return;
        }

        if (!isPasswordConfirmed()) {
            // 密碼不同
            AppUtils.showWarning(this, getString(R.string.warning_password_confirm));
            passwordEdit.requestFocus();
            return;
        }

        registerByPhone(LoginMethod.PHONE);
    }


    public void Btn_OnRegisterNewClick(View v) {
        startPhoneRegister();
    }


    private void showRegisterError(LoginResponse result) {

        // The text from getSessionId is used as the server message, and a null result gives an
        // empty string. Codes -4004 and -4 show the incorrect-account-or-password toast even if
        // text is present. Any other code with non-empty text shows that text, and everything else
        // shows the network-failure toast.
        String resultMessage = result == null ? "" : result.getSessionId();

        // 伺服器回應帳號或密碼錯誤
        if (result != null && (result.getResultCode() == -4004 || result.getResultCode() == -4)) {

            // 登入失敗
            AppUtils.showShortToast(this, getString(R.string.account_or_password_incorrect));
        } else if (result != null && resultMessage != null && !TextUtils.isEmpty(resultMessage)) {

            // 網路回應錯誤
            AppUtils.showShortToast(this, resultMessage);
        } else {
            // 錯誤
            AppUtils.showShortToastRes(this, R.string.all_connect_network_fail);
        }
    }


    // 檢查Password
    private boolean isPasswordConfirmed() {

        String password = passwordEdit.getText().toString();
        String confirm = confirmPasswordEdit.getText().toString();
        // 密碼與確認密碼相同
        return password.equals(confirm);
    }


    // 檢查密碼可接受的數字英文
    private boolean isPasswordValid() {
        return AppUtils.isValidPasswordInput(this, passwordEdit);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.login_register_new_account;
    }


    @Override
    public void onReady() {
        // Tapping send runs the same validation as the action-bar register item and
        // Btn_OnRegisterNewClick.
        sendButton.setOnClickListener(this::onRegisterClick);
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

        // showPhoneNumber below needs phoneNumberView from initViews and phoneNumber from
        // parseArgs to be set by this point; otherwise setText would hit a null view.
        super.onCreate(savedInstanceState);
        // The action item that onOptionsItemSelected handles.
        setMenuOptions(ActionBarMenus.ACTION_MULTI_REGISTER);

        // Must come before any registration, so fetchAccountInfo never hands a null listener to
        // startSync.
        initLoginListener();

        showPhoneNumber();
    }



    // 使用電話登入
    public void loginWithPhone(LoginMethod method, String phoneNumber, String password) {

        // Copies the arguments into finals for the anonymous task; despite the name, password here
        // is the plain text from the field, not Base64.
        final String phone = phoneNumber;
        final String encPw = password;
        final LoginMethod methodValue = method;

        new AsyncTask<Void, Void, AccessTokenByLoginResult>() {

            @Override
            protected void onPreExecute() {

                int titleRes = R.string.ui_dialog_title_start_login;
                int message = R.string.ui_dialog_body_msg_wait;
                progressDialog = AppUtils.createCancellableProgressDialog(
                        UILoginRegisterNewAccount.this, titleRes, message, this);
                progressDialog.show();
            }

            @Override
            protected AccessTokenByLoginResult doInBackground(Void... params) {
                return requestLogin(params);
            }

            AccessTokenByLoginResult requestLogin(Void... params) {

                Context context = getApplicationContext();
                return WebApi.Login.login(
                        context,
                        methodValue,
                        phone,
                        encPw,
                        null);
            }

            @Override
            protected void onPostExecute(AccessTokenByLoginResult loginResult) {

                onLoginResult(loginResult);
            }

            protected void onLoginResult(AccessTokenByLoginResult result) {
                // The dialog closes before any outcome is shown; a null result goes to
                // showRegisterError(null), which falls back to the network-failure toast.
                dismissProgress();

                if (result == null) {
                    showRegisterError(null);
                    return;
                }

                LoginResponse passCodeResult = result.getPassCodeResult();

                // Success needs both a non-null pass-code result and isSuccess. Only then is the
                // login type stored and the account fetched, which opens its own dialog.
                if (passCodeResult != null && passCodeResult.isSuccess()) {

                    AppSettings.AccountSettings.setLoginType(UILoginRegisterNewAccount.this, methodValue);

                    // 這一段開始去抓會員的info
                    fetchAccountInfo();
                } else {
                    showRegisterError(passCodeResult);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    public void registerByPhone(LoginMethod method) {

        final LoginMethod methodValue = method;
        String username = usernameEdit.getText().toString();
        // Set by parseArgs; it is an empty string when the key was missing from the arguments.
        String phone = phoneNumber;                                   // 從前一個activity取得

        byte[] encryptedBytes = passwordEdit.getText().toString().getBytes();
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps long output and
        // appends a newline; for example, a 6-character ASCII password gives 8 characters plus a
        // trailing newline.
        String encPw = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

        String deviceNumber = AppUtils.getUuidString(this);

        new AsyncTask<String, Void, LoginCodeResult>() {

            @Override
            protected void onPreExecute() {

                int titleRes = R.string.ui_dialog_title_register;
                int message = R.string.ui_dialog_body_msg_wait;
                progressDialog = AppUtils.createCancellableProgressDialog(
                        UILoginRegisterNewAccount.this, titleRes, message, this);
                progressDialog.show();
            }

            @Override
            protected LoginCodeResult doInBackground(String... params) {
                return registerPhoneAccount(params);
            }

            LoginCodeResult registerPhoneAccount(String... params) {

                String source = methodValue.getValue();
                String interestSet = "";
                String gender = "";
                String email = "";

                // Interests, gender and email are sent as empty strings; source is the login
                // method's string value.
                PhoneAccountCreateRequest data = new PhoneAccountCreateRequest(username, phone, encPw, deviceNumber, source,
                        interestSet, gender, email);

                return WebApi.AccountApi.createPhoneAccount(UILoginRegisterNewAccount.this, data);
            }

            @Override
            protected void onPostExecute(LoginCodeResult result) {
                onRegisterResult(result);
            }

            protected void onRegisterResult(LoginCodeResult result) {
                if (result == null) {
                    return;
                }
                int resultCode = result.getResultCode();
                dismissProgress();
                String message = result.getMessage();

                // Code 1 is success. Code 0 shows the server message only when isValidString
                // accepts it. Any other code shows the message or a default error. On success, the
                // phone and plain password are stored and a login with them starts at once,
                // opening a second dialog.
                switch (resultCode) {
                    case 1:
                        showAlertWithTitle(
                                R.string.category_add_member,
                                R.string.event_add_member_success,
                                MemberNavigationHelper.getMemberSourceName(getApplicationContext()));

                        String registerSuccessStr = getResources().getString(R.string.register_success);
                        AppUtils.showShortToast(UILoginRegisterNewAccount.this, registerSuccessStr);
                        AppSettings.AccountSettings.setLocalkingMember(UILoginRegisterNewAccount.this, phone, passwordEdit.getText().toString());

                        loginWithPhone(LoginMethod.PHONE, phone, passwordEdit.getText().toString());
                        break;

                    case 0:
                        if (AppUtils.isValidString(message)) {
                            AppUtils.showShortToast(UILoginRegisterNewAccount.this, message);
                        }
                        break;

                    default:
                        if (AppUtils.isValidString(result.getMessage())) {
                            AppUtils.showShortToast(UILoginRegisterNewAccount.this, result.getMessage());
                        } else {
                            AppUtils.showShortToast(UILoginRegisterNewAccount.this, getString(R.string.default_error));
                        }
                        break;
                }
            }
        }.execute();
    }


    @Override
    public void initViews() {

        super.initViews();

        sendButton = (Button) findViewById(R.id.button_send);
        phoneNumberView = (TextView) findViewById(R.id.textview_phonenum);
        usernameEdit = (EditText) findViewById(R.id.edittext_username);
        passwordEdit = (EditText) findViewById(R.id.edittext_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.editText_confirm_password);
    }


    @Override
    public void parseArgs(Bundle data) {

        // A null or empty bundle leaves phoneNumber as it was; a missing key gives an empty
        // string, and an exception while reading is ignored.
        if (data == null || data.isEmpty()) {
            return;
        }

        try {
            phoneNumber = data.getString("phoneNumber", "");

        } catch (Exception e) {
        }
    }

    private void showPhoneNumber() {
        phoneNumberView.setText(phoneNumber);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Every item goes to super first; only ACTION_MULTI_REGISTER starts registration, yet the
        // method always reports the event as handled.
        if (item.getItemId() == ActionBarMenus.ACTION_MULTI_REGISTER) {

            startPhoneRegister();
        }
        return true;
    }
}
