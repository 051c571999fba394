package com.tortafen.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import app.auto.session.NavScreenFactory
import app.common.BackgroundGate
import app.databinding.SettingsSwitchesBinding
import app.extensions.hasPermissionState
import app.extensions.getPermissionHelper
import app.navi.ext.GpsLogHelper
import com.tortafen.NaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.ListenerActivity
import com.tortafen.utility.AppSettings
import com.tortafen.utility.LocationTracker

/**
 * GPS 設定頁面 (設定 → GPS 設定)
 *
 * 本頁包含一個 GPS 模式按鈕與三個開關:
 *
 *  1. GPS 模式 (系統 GPS / NMEA) → [UIPrefModeGps]
 *  2. GPS log 開關 → [GpsLogHelper]
 *  3. 車機 GPS 模式 → [AppSettings.RouteSettings.setUseCarLocationGps]
 *  4. 背景接收 GPS → [AppSettings.setBackgroundReceiveGpsSignal]
 */
class UIPrefSettingGps : ListenerActivity() {

    /**
     * Set in onCreate by loadCategoryName. It stays null until then and is passed to every
     * showMessage call.
     */
    private var aboutCategory: String? = null // GA category for tracking events in about settings category

    private lateinit var settingsBinding: SettingsSwitchesBinding // data-binding holding layout views

    override fun getLayoutResId() = R.layout.setting_navi_gps // inflates this layout resource ID

    override fun getPageName(): String = getString(R.string.ga_event_gps_setting) // GA identifier for tracking events in GPS setting screen

    override fun initViews() { // initializes views of the screen
    }

    override fun parseArgs(args: Bundle?) { // parses the passed arguments to the screen here
    }

    override fun setupContent() { // sets up the content in the screen here
        updateGpsSummary() // Updates the text under first settings button in the screen (GPS Settings)
        settingsBinding.thirdSwitch.setChecked(AppSettings.isBackgroundReceiveGpsSignal(this)) // background GPS signal switch, checked state follows the saved setting
        settingsBinding.firstSwitch.setChecked(GpsLogHelper.isLogEnabled(this)) // GPS log switch, checked state follows the saved setting
        settingsBinding.secondSwitch.setChecked(AppSettings.RouteSettings.isUseCarLocationGps(this)) // car GPS switch, checked state follows the saved setting
    }

    override fun onReady() { // sets up actions for views on the screen
        settingsBinding.firstSettingButton.setOnClickListener { view -> // First setting button -> GPS Settings
            val intent = Intent(this, UIPrefModeGps::class.java)  // opens the screen that allows user to choose GPS Mode of the phone
            // If UIPrefModeGps is already in the task, the activities above it are cleared and
            // that instance is reused instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("isParentFromSetting", true) // marks the screen as opened from the settings
            startActivity(intent)
        }

        settingsBinding.firstSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> // GPS log switch
            showMessage(aboutCategory, R.string.ga87_action_about_navi_setting_click_record_gps_log)

            val naviKingApp = (applicationContext as? NaviKingApp) // attempts to get the application context and cast it to NaviKingApp
            val engine = naviKingApp?.let { it.getEngineService()?.getEngine() }// if naviKingApp is not null, we attempt to get the engine via the engine service
            // The log flag is saved, and logging started or stopped, only when the app and its
            // engine are reachable. Otherwise the switch moves but nothing is stored, and the next
            // setupContent puts the switch back to the saved value.
            engine?.let {
                GpsLogHelper.setLogEnabled(this, isChecked) // sets the GPS Log Enabled flag according to the switch (Will be either on or off)
                if (isChecked) // isChecked evaluated to true
                    GpsLogHelper.startLog(this, it) // starts the recording of Log from GPS
                else // isChecked evaluated to false
                    GpsLogHelper.stopLogging() // stops the log of GPS
            }
        }

        settingsBinding.thirdSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> // third setting switch -> Receiving GPS Signal on Free Navi
            showMessage(aboutCategory, R.string.ga87_action_about_navi_setting_click_get_gps_signal_if_free_navi)

            AppSettings.setBackgroundReceiveGpsSignal(this, isChecked) // saves the switch state
        }

        // 車機 GPS 模式開關: 儲存設定並同步至 permissionHelper
        settingsBinding.secondSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            showMessage(  // this method is called to add a message to GA (Google Analytics) for logging purposes here
                aboutCategory,
                R.string.ga87_action_about_navi_setting_click_use_auto_car_gps
            )

            AppSettings.RouteSettings.setUseCarLocationGps(this, isChecked)  // sets the use Car location GPS flag
            // The setting is saved first, so it persists even when syncAutoCarGps returns early
            // because there is no permission state.
            syncAutoCarGps(isChecked)  // updates the permissionHelper to reflect the new Car GPS state
        }
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) { // triggered when the instance is created for UIPrefSettingGps
        super.onCreate(savedInstanceState)

        loadCategoryName() // loads category name for GA

        // Show log switch
        showLogSwitch()
    }

    override fun setLayout(layoutResID: Int) {
        super.setLayout(layoutResID)

        // settingsBinding is lateinit, so setupContent, onReady and updateGpsSummary throw if they
        // run before this assignment.
        settingsBinding = DataBindingUtil.setContentView(this, layoutResID) // binds the layout resource to the data-binding
        settingsBinding.setLifecycleOwner(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Top Action Bar Menu creation
        // Menu Init
        if (this.menu == null) // if menu is not assigned to this class, assign it
            // Only the first Menu passed in is kept. Later calls still add items to the new menu
            // but leave this.menu unchanged.
            this.menu = menu

        // Action items are added only when no permission state exists.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Top Action Bar Menu item selection
        when (item.itemId) {
            android.R.id.home -> { // The action bar's home (back) button is pressed
                finish() // close the screen completely
                return true // handled
            }
        }
        return super.onOptionsItemSelected(item) // Use super behaviour if we didn't handle the action.
    }

    public override fun onResume() {
        super.onResume()
        // Every saved setting is read again on each resume, so the GPS mode summary shows a choice
        // just made in UIPrefModeGps.
        setupContent()
        BackgroundGate().onActivityResumed(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }

    private fun loadCategoryName() {
        aboutCategory = getString(R.string.ga_category_about_navi_setting) // sets the category name of about navi setting page (GA)
    }

    private fun updateGpsSummary() {
        val mode = AppSettings.SystemLocation.getSystemLocationIndex(this) // Get system location index
        // Any index other than the NMEA ordinal shows the system label, including an out-of-range
        // stored value. Reordering GpsMode changes which stored index maps to which
        // label.
        val gpsTitle = when (mode) { // Based on the index value, we set the text, defaulting to SYSTEM
            LocationTracker.GpsMode.SYSTEM.ordinal -> R.string.setting_navi_gps_system
            LocationTracker.GpsMode.NMEA.ordinal -> R.string.setting_navi_gps_advance_nmea
            else -> R.string.setting_navi_gps_system
        }
        settingsBinding.firstSettingButton.setSummary(getString(gpsTitle)) // we set the text on the menu
    }

    private fun showLogSwitch() {
        settingsBinding.firstSwitch.visibility = View.VISIBLE
    }

    /**
     * 把車機 GPS 狀態同步到 permissionHelper。
     */
    private fun syncAutoCarGps(isOn: Boolean) {
        // 沒有 permission state 時不同步
        if (!hasPermissionState()) return

        // This is reached only after the permission-state check, so permissionHelper is never
        // updated without one.
        val screen = NavScreenFactory.fromActivity(this)
        getPermissionHelper().runInCarScreen(screen, isOn)
    }
}
