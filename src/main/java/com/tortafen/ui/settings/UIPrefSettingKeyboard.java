/*
 * Settings screen for choosing between the app's own keyboard and the system keyboard. The two
 * select buttons act as one exclusive pair: a tap checks one and unchecks the other, swaps the
 * diagram image, logs the choice and stores the view mode through NaviSettings.ViewModeSettings.
 * The initial checked state, and the diagram after a rotation, are both read back from that stored
 * setting rather than from the buttons.
 */
package com.tortafen.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import app.extensions.ActivityExtensionsKt;
import com.tortafen.navi.NaviSettings;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.ActionBarMenus;
import com.tortafen.ui.NaviBaseActivity;
import com.tortafen.widget.SettingsSelectButtonWidget;

public class UIPrefSettingKeyboard extends NaviBaseActivity {
    //region properties

    SettingsSelectButtonWidget systemKeyboardButton;
    /**
     * The view fields are bound in initViews; each click handler and updateKeyboardImage uses
     * them.
     */
    SettingsSelectButtonWidget localKeyboardButton;
    ImageView diagramImage;

    //endregion

    //region private methods

    private void onLocalKeyboardClicked(View view) {
        // Stores mode 1 for the local keyboard, while the system keyboard stores 0. On the next
        // open, initKeyboardSetting treats isDefaultViewMode returning true as the system
        // keyboard.
        showAlert(R.string.ga_label_setting_click_keyboard, R.string.ga_label_setting_localking_keyboard);
        localKeyboardButton.setChecked(true);
        systemKeyboardButton.setChecked(false);
        updateKeyboardImage(false);

        NaviSettings.ViewModeSettings.setViewMode(this, 1);
    }

    private void onSystemKeyboardClicked(View view) {
        // Mirror of the local keyboard handler with the checks reversed.
        showAlert(R.string.ga_label_setting_click_keyboard, R.string.ga_label_setting_system_keyboard);
        localKeyboardButton.setChecked(false);
        systemKeyboardButton.setChecked(true);
        updateKeyboardImage(true);

        NaviSettings.ViewModeSettings.setViewMode(this, 0);
    }

    private void initKeyboardSetting() {
        localKeyboardButton.setTitle(getString(R.string.localking_keyboard_support_quick));
        systemKeyboardButton.setTitle(getString(R.string.system_keyboard));

        // A single stored flag drives both buttons, so exactly one starts checked.
        boolean isStockKb = NaviSettings.ViewModeSettings.isDefaultViewMode(this);

        localKeyboardButton.setChecked(!isStockKb);
        systemKeyboardButton.setChecked(isStockKb);
        updateKeyboardImage(isStockKb);
    }

    /**
     * Picks one of four drawables from orientation and keyboard type. For example, landscape with
     * the system keyboard gives demo_kb_type_1_l. Any orientation other than landscape uses the _p
     * images.
     */
    private void updateKeyboardImage(boolean isStockKb) {

        Configuration configuration = getResources().getConfiguration();

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            diagramImage.setImageResource(
                    isStockKb ? R.drawable.demo_kb_type_1_l : R.drawable.demo_kb_type_2_l
            );
        } else {
            diagramImage.setImageResource(
                    isStockKb ? R.drawable.demo_kb_type_1_p : R.drawable.demo_kb_type_2_p
            );
        }

    }

    //endregion

    //region override methods

    @Override
    public int getLayoutResId() {
        return R.layout.setting_pref_keyboard;
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_pref_keyboard);
    }

    @Override
    public void onReady() {
        localKeyboardButton.setOnClickListener(this::onLocalKeyboardClicked);
        systemKeyboardButton.setOnClickListener(this::onSystemKeyboardClicked);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change may not recreate the activity, so the diagram is refreshed for
        // the new orientation from the stored setting.
        updateKeyboardImage(NaviSettings.ViewModeSettings.isDefaultViewMode(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboardSetting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Only the first menu passed in is kept in the menu field.
        if (this.menu == null) {
            this.menu = menu;
        }

        // The back-to-map action is added only when hasPermissionState returns false.
        if (!ActivityExtensionsKt.hasPermissionState(this)) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY);
        }

        return true;
    }

    @Override
    public void initViews() {
        // The superclass binds its views first; the three widgets here must exist before onReady
        // and onCreate use them.
        super.initViews();
        localKeyboardButton = (SettingsSelectButtonWidget) findViewById(R.id.button_localking_keyboard);
        systemKeyboardButton = (SettingsSelectButtonWidget) findViewById(R.id.button_system_keyboard);
        diagramImage = (ImageView) findViewById(R.id.schematic_diagram);
    }

    @Override
    protected void parseArgs(Bundle args) {
    }

    //endregion
}
