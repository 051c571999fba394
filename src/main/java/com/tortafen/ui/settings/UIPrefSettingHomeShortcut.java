/*
 * Settings screen for the home and company shortcut destinations. Summaries are reloaded from
 * AppSettings on creation and on every resume. Tapping a button logs an analytics event, then
 * opens the setup screen when no location is stored or the info screen when one is. When opened
 * through createIntent (shortcut mode), the first resume reads ShortcutState, jumps straight to
 * the home or company page and clears that state. The shortcut flag is then reset, so later
 * resumes stay put. The flag also survives recreation through saved state, and in shortcut mode Up
 * returns to the map instead of finishing.
 */
package com.tortafen.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.shortcut.ShortcutState;
import app.navigation2.RouteConfig;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.EntryType;
import com.tortafen.ui.ListenerActivity;
import com.tortafen.ui.info.UIInfoHomeOrCompany;
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo;
import com.tortafen.ui.navi.MapViewActivity;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.widget.SettingsButtonWidget;

public class UIPrefSettingHomeShortcut extends ListenerActivity {

    private SettingsButtonWidget homeButton;
    private SettingsButtonWidget companyButton;
    private RouteConfig homeInfo;
    private RouteConfig companyInfo;

    /**
     * Comes from the launch arguments or saved state, and is reset to false once openHomeOrCompany
     * has launched a page.
     */
    private boolean shortcutMode; //是否由捷徑 Intent 開啟

    /**
     * If the state is neither home nor company, the entry type stays DEFAULT and the analytics id
     * stays 0. openHomeOrCompany then takes its non-home branch, so the company location is used.
     */
    private void handleShortcutMode() {
        if (shortcutMode) {
            EntryType about = EntryType.ENTRY_TYPE_DEFAULT;
            int msg = 0;

            ShortcutState state = ShortcutState.instance;

            if (state.isHome()) {
                about = EntryType.ENTRY_TYPE_SETTING_HOME;
                msg = R.string.ga85_action_about_navi_setting_click_home_shortcut;
            } else if (state.isCompany()) {
                about = EntryType.ENTRY_TYPE_SETTING_COMPANY;
                msg = R.string.ga86_action_about_navi_setting_click_company_shortcut;
            }

            showMessage(getAnalyticsCategory(), msg);
            // The shared state is cleared before navigating so that a later resume cannot replay
            // the same shortcut.
            ShortcutState.clear();
            openHomeOrCompany(about);
        }
    }

    private String getAnalyticsCategory() {
        return getString(R.string.ga_category_about_navi_setting);
    }

    /**
     * Sets the shortcutMode extra that parseArgs reads back.
     */
    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, UIPrefSettingHomeShortcut.class);
        intent.putExtra("shortcutMode", true);
        return intent;
    }

    private void onHomeClicked(View v) {
        showMessage(getAnalyticsCategory(), R.string.ga85_action_about_navi_setting_click_home);
        openHomeOrCompany(EntryType.ENTRY_TYPE_SETTING_HOME);
    }

    private void onCompanyClicked(View v) {
        showMessage(getAnalyticsCategory(), R.string.ga86_action_about_navi_setting_click_company);
        openHomeOrCompany(EntryType.ENTRY_TYPE_SETTING_COMPANY);
    }

    private void navigateBackToMap() {
        // In shortcut mode it brings the map screen forward with FLAG_ACTIVITY_CLEAR_TOP;
        // otherwise it just closes this screen.
        if (shortcutMode) {
            Intent intent = MapViewActivity.Companion.createIntent(this, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * homeInfo and companyInfo must already be loaded, which refreshSummaries does before every
     * click handler or shortcut can run. Any entry type other than SETTING_HOME reads the company
     * location.
     */
    private void openHomeOrCompany(EntryType entryType) {
        String code;
        String tag;
        boolean isNoSet = false;

        setEntryType(entryType);

        if (entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            code = homeInfo.getCode();
            tag = homeInfo.getTag();
            isNoSet = homeInfo.isSizeZero();
        } else {
            code = companyInfo.getCode();
            tag = companyInfo.getTag();
            isNoSet = companyInfo.isSizeZero();
        }

        Intent intent;

        boolean launchSetting = isNoSet;

        // An empty stored location opens the setup screen. Otherwise the info screen opens with
        // the stored code and tag and the current shortcut flag.
        if (launchSetting) {
            intent = UIInfoHomeOrCompany.Companion.createIntent(this, UIInfoHomeOrCompany.class, entryType);
        } else {
            intent = UIInfoHomeOrCompanyInfo.Companion.createIntent(this, code, tag, entryType, shortcutMode);
        }

        startActivity(intent);
        // The reset comes after the intent is built, so the first page still receives true while
        // later taps and resumes see false.
        shortcutMode = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info_setting_home_shortcut;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_event_home_cut_setting);
    }

    @Override
    public void onReady() {
        homeButton.setOnClickListener(this::onHomeClicked);
        companyButton.setOnClickListener(this::onCompanyClicked);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public void setupContent() {

    }

    /**
     * A label is shown when present, an empty label falls back to the code, and when both are
     * empty the "not set" text is shown. For example, an empty label with code "A1" shows "A1".
     * The label and code must be non-null, since length() is called on them.
     */
    public void refreshSummaries() {
        homeInfo = AppSettings.getHomeLocation(this);
        companyInfo = AppSettings.getOfficeLocation(this);

        String homeSummary = homeInfo.getLabel();

        if (homeSummary.length() == 0) {
            homeSummary = homeInfo.getCode();
        }

        String companySummary = companyInfo.getLabel();

        if (companySummary.length() == 0) {
            companySummary = companyInfo.getCode();
        }

        String tvUnSetup = getString(R.string.tv_un_setup);
        homeButton.setSummary(homeSummary.length() > 0 ? homeSummary : tvUnSetup);
        companyButton.setSummary(companySummary.length() > 0 ? companySummary : tvUnSetup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag so a screen recreated before its shortcut was handled still handles it
        // on resume.
        if (savedInstanceState != null) {
            shortcutMode = savedInstanceState.getBoolean("shortcutMode");
        }
        refreshSummaries();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shortcutMode", shortcutMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first menu passed in is kept in the menu field.
        if (this.menu == null) {
            this.menu = menu;
        }

        // Adds the back-to-map action to the bar.
        ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                navigateBackToMap();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up locations changed on the setup or info screens.
        // handleShortcutMode runs afterwards so it sees current data.
        refreshSummaries();
        MemberNavigationHelper.syncIfNeeded(this);

        handleShortcutMode();
    }

    @Override
    public void initViews() {
        homeButton = (SettingsButtonWidget) findViewById(R.id.btn_setting_home);
        companyButton = (SettingsButtonWidget) findViewById(R.id.btn_setting_company);
    }

    @Override
    public void parseArgs(Bundle args) {
        // Missing arguments leave shortcutMode at its default of false.
        if (args == null) {
            return;
        }

        this.shortcutMode = args.getBoolean("shortcutMode");
    }
}
