/*
 * A phone-entry screen that serves either registration or phone authentication, chosen by the
 * AuthAction extra that the three static intent factories set. parseArgs reads the entry type and
 * login source. onCreate sets the title from the entry type, and onReady builds the terms text
 * with clickable links, shown only for registration. A valid ten-character number is saved to
 * account settings. Then, only when the network check passes, it is handed to the inherited
 * submitPhoneNumber together with the entry type and source.
 */
package com.tortafen.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.account.billing.AuthAction;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.info.UIBrowser;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.AppUtils;

public class UILoginAskVerifyCodeV2 extends RegisterPhoneBaseActivity {

    protected EditText phoneInput;
    private TextView termsText;

    /**
     * This stays null when the extra is missing. Every branch then treats the screen as
     * non-registration: it gets the auth title and the terms text is hidden.
     */
    private AuthAction entryType2;

    /**
     * parseArgs overwrites this with getInt, which has no default there. So a bundle without the
     * key yields 0, and 18 survives only when there are no extras at all.
     */
    private int loginSource = 18;

    /**
     * Only the first occurrence of the link label inside the agreement text becomes clickable. For
     * example, a label found at index 12 with length 5 gets a span over 12..17, and a tap opens
     * UIBrowser with the label as title. A label that is not in the text adds no link.
     */
    private void addLinkSpan(SpannableString spannableString, int linkId, String url) {
        String linkText = getString(linkId);
        int index = spannableString.toString().indexOf(linkText);
        if (index < 0) {
            return;
        }

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(UIBrowser.newIntent(UILoginAskVerifyCodeV2.this, linkText, url, false, false));
            }
        }, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void requestVerifyCode() {
        boolean isPhoneValid = (getPhoneNumber().length() == 10);
        if (!isPhoneValid) {
            //toast提醒
            Toast toast = Toast.makeText(this, getString(R.string.ui_error_msg_please_check_phone_number), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // The number is saved before the network check, so it is kept even when the offline dialog
        // stops the request.
        AppSettings.AccountSettings.setUserPhone(this, phoneInput.getText().toString());
        if (AppUtils.checkNetworkOrShowDialog(this)) {
            phoneNumber = getPhoneNumber();
            // entryType2 and loginSource come straight from parseArgs, so a missing extra reaches
            // the server call as null or 0.
            submitPhoneNumber(entryType2, loginSource);
        }
    }

    /**
     * The three factories differ only in the AuthAction they put under loginEntryType. parseArgs
     * reads it back with getSerializable.
     */
    public static Intent createAuthIntent(Context context, int loginFromWhichActivity) {
        Intent intent = new Intent(context, UILoginAskVerifyCodeV2.class);
        intent.putExtra("loginEntryType", AuthAction.AUTH);
        intent.putExtra("loginFromWhere", loginFromWhichActivity);

        return intent;
    }

    public static Intent createAuthBindPwIntent(Context context, int loginFromWhichActivity) {
        Intent intent = new Intent(context, UILoginAskVerifyCodeV2.class);
        intent.putExtra("loginEntryType", AuthAction.AUTH_BINDPW);
        intent.putExtra("loginFromWhere", loginFromWhichActivity);

        return intent;
    }

    public static Intent createRegisterIntent(Context context, int loginFromWhichActivity) {
        Intent intent = new Intent(context, UILoginAskVerifyCodeV2.class);
        intent.putExtra("loginEntryType", AuthAction.REGISTER);
        intent.putExtra("loginFromWhere", loginFromWhichActivity);

        return intent;
    }

    private void setupTermsText() {
        if (entryType2 != AuthAction.REGISTER) {
            termsText.setVisibility(View.GONE);
            return;
        }

        // The spans are added to this one string object, so all three links end up in the single
        // text set below.
        SpannableString spannableString = new SpannableString(getString(R.string.register_terms_agreement));
        addLinkSpan(spannableString, R.string.naviking_terms, AppSettings.getNaviKingTermsUrl(this));
        addLinkSpan(spannableString, R.string.tortafen_terms, AppSettings.getAltavoTermsUrl(this));
        addLinkSpan(spannableString, R.string.tortafen_privacy_policy, AppSettings.getPrivacyPolicyUrl(this));

        termsText.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not be delivered to
        // their onClick.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_ask_verify_code_v2;
    }

    @Override
    public void onReady() {
        setupTermsText();
    }

    @Override
    public void initViews() {
        super.initViews();

        phoneInput = findViewById(R.id.et_phone_number);
        termsText = findViewById(R.id.tv_registration_terms);
    }

    @Override
    public void parseArgs(Bundle b) {
        if(b == null) {
            return;
        }

        entryType2 = (AuthAction) b.getSerializable("loginEntryType");
        loginSource = b.getInt("loginFromWhere");
    }

    public void Btn_OnAskVerifyCodeClick(View view) {
        requestVerifyCode();
    }

    public String getPhoneNumber() {
        // Empty input gives "", which then fails the ten-character check.
        boolean isPhoneValid = !TextUtils.isEmpty(phoneInput.getText().toString());

        return (isPhoneValid) ? phoneInput.getText().toString() : "";
    }

    public void updateTitle() {
        if (entryType2 == AuthAction.REGISTER) {
            setTitle(R.string.ui_login_btn_register_account);
        } else {
            setTitle(R.string.ui_name_phone_auth);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The action item that onOptionsItemSelected handles.
        setMenuOptions(ActionBarMenus.ACTION_MULTI_CAPTCHA);

        // The title depends on entryType2; if parseArgs has not set it, the auth title is used.
        updateTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case ActionBarMenus.ACTION_MULTI_CAPTCHA:
                requestVerifyCode();
                break;
        }

        return true;
    }

}
