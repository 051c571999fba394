/*
 * Runs the settings hub screen. It binds its widgets in initViews, attaches click handlers in
 * onReady, and on each resume refreshes the download badge, the subscription summary, the voice
 * dot and the analytics subscription property. Most buttons log an analytics event through
 * showMessage with the shared analyticsCategory, then open another settings screen, a URL or a
 * dialog. refreshDownloadBadge keeps at most one update-check coroutine in downloadScreenJob.
 * Subscription flows return through onActivityResult, where the request code decides whether to
 * show subscription status or continue into the database download.
 */
package com.tortafen.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.tortafen.NaviKingApp
import com.tortafen.OpeningActivity
import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.ListenerActivity
import com.tortafen.ui.UIDeclareActivity
import com.tortafen.ui.UISubscriptionStatus
import com.tortafen.ui.download.UIDBDownloadActivity
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.MapVersion
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SupportInfoUtils
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSwitchWidget
import app.extensions.getNaviKingApp
import app.extensions.hasPermissionState
import app.extensions.isGoogleServicesReady
import app.extensions.isPlayServicesAvailable
import app.extensions.toggleFullScreen
import app.startup.AppInitializer
import app.navigation2.hasPrivilegedVoice
import app.update.AppUpdateChecker
import app.navi.guidance.RouteType
import app.download3.DownloadClient
import analytics.AnalyticsLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Widget fields are lateinit, so initViews must bind them before onCreate's body or onReady
 * touches them. Reading one earlier throws UninitializedPropertyAccessException.
 */
class UISettingsTotalActivity : ListenerActivity() {

    private lateinit var mButtonDownloadScreen: SettingsButtonWidget
    private lateinit var mSwitchUpdateCheck: SettingsSwitchWidget
    private lateinit var mButtonSubsStatus: SettingsButtonWidget
    /**
     * Holds the badge coroutine started by refreshDownloadBadge. Each refresh cancels it and
     * replaces it, so a slow check from an earlier resume cannot overwrite a newer badge. It is
     * null when the badge was set without a check.
     */
    private var downloadScreenJob: Job? = null

    private lateinit var mButtonOpenUIPrefSettingNaviHint: SettingsButtonWidget
    private lateinit var mButtonOpenUIPrefSettingMapDisplaySetting: SettingsButtonWidget

    private lateinit var mButtonOpenUIPrefSettingDefaultRoutingMode: SettingsButtonWidget

    private lateinit var mButtonGpsLocationMethod: SettingsButtonWidget

    private lateinit var mButtonOpenUIPrefSettingVoiceSetting: SettingsButtonWidget

    private lateinit var mButtonUIPrefSettingKeyboard: SettingsButtonWidget

    private lateinit var mButtonOpenUIPrefSettingHomeCat: SettingsButtonWidget

    private lateinit var mButtonAdTheme: SettingsButtonWidget

    private lateinit var mButtonParking: SettingsButtonWidget

    private lateinit var mButtonGroup: SettingsButtonWidget

    private lateinit var mButtonUICommonProblem: SettingsButtonWidget

    private lateinit var mButtonUIContactCustomerService: SettingsButtonWidget

    private lateinit var mButtonUIAboutNaviKingVersionInfo: SettingsButtonWidget

    private lateinit var mButtonUIAboutNaviKing: SettingsButtonWidget

    private lateinit var mButtonLaunchNavikingFacebook: SettingsButtonWidget

    private lateinit var mButtonUITaipeiNotice: SettingsButtonWidget

    /**
     * A plain Button rather than a settings widget. hideRecoveryControls hides it together with
     * the database update group.
     */
    private lateinit var mButtonRecoveryValue: Button

    private lateinit var imageViewPromotion: ImageView

    private lateinit var buttonVoiceModelSetting: SettingsButtonWidget

    /**
     * Null until onCreate fills it from resources. Every showMessage call in the click handlers
     * passes it as the analytics category.
     */
    private var analyticsCategory: String? = null

    /**
     * Closes this screen and then starts the launcher through OpeningActivity. startDbUpdate hands
     * it to the "download finished" dialog.
     */
    private val dialogClickListener = DialogInterface.OnClickListener { _, _ -> finish(); OpeningActivity.LaunchHelper.startLauncher(this) }

    private fun startVoiceLanguageActivity() {
        Intent(this, UiPrefSettingVoiceLanguage::class.java).run {
            // CLEAR_TOP means that if the voice language screen is already in the task, the
            // screens above it are removed instead of stacking a second copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
    }

    /**
     * Gate shared by the promotion banner and the voice model button. It returns silently if the
     * application is not the expected app class or any link up to the TTS engine is null. It shows
     * the error dialog when no privileged voice is available, and runs the callback only when both
     * checks pass.
     */
    private fun runIfTtsReady(callback: () -> Unit) {
        val ttsSoundEngine = (applicationContext as? NaviKingApp)?.engineService?.engine?.ttsSoundEngine ?: return

        if (!ttsSoundEngine.hasPrivilegedVoice()) {
            showTtsErrorDialog()
            return
        }

        callback()
    }

    /**
     * Decides the download button's right icon. If the map is active and update checking is on,
     * the badge is set at once and no job runs. Otherwise a coroutine asks for an app update and
     * shows the badge if one exists, or the arrow if not.
     */
    private fun refreshDownloadBadge() {
        val hasVerifiedActiveMap = MapVersion.isActive()

        if (hasVerifiedActiveMap && AppSettings.isMapUpdateCheck(this)) {
            // Clearing the pending job here stops an older check from later replacing the badge
            // with the arrow.
            downloadScreenJob?.cancel()
            downloadScreenJob = null
            mButtonDownloadScreen.setRightFixedSizeIcon(R.drawable.badge_n_1)
            return
        }

        downloadScreenJob?.cancel()
        downloadScreenJob = lifecycleScope.launch {
            // Ask Play for an app update off the main thread; any failure counts as "no update"
            val playUpdateAvailable = try {
                withContext(Dispatchers.IO) {
                    AppUpdateChecker(AppUpdateManagerFactory.create(this@UISettingsTotalActivity)).isUpdateAvailable()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation stops the job. Without this, the generic catch
                // below would swallow it, and a cancelled job would go on to change the icon.
                throw e
            } catch (_: Exception) {
                // Any failure of the update query is treated as "no update", which leads to the
                // plain arrow.
                false
            }

            if (MapVersion.isActive() && AppSettings.isMapUpdateCheck(this@UISettingsTotalActivity)) {
                mButtonDownloadScreen.setRightFixedSizeIcon(R.drawable.badge_n_1)
                return@launch
            }

            if (playUpdateAvailable) {
                mButtonDownloadScreen.setRightFixedSizeIcon(R.drawable.badge_n_1)
            } else {
                mButtonDownloadScreen.setRightIcon(R.drawable.icon_arrow)
            }
        }
    }

    /**
     * The summary reads "subscribing" whenever isGoogleServicesReady is true, and "not subscribed"
     * otherwise. onResume calls this each time the screen returns.
     */
    private fun refreshSubscriptionStatus() {
        val status = if (isGoogleServicesReady()) {
            R.string.subscription_subscribing
        } else {
            R.string.subscription_not_subscribed
        }

        mButtonSubsStatus.setSummary(getString(status))
    }

    private fun refreshVoiceModelDot() {
        // The dot shows until hasViewedNewTts becomes true. Because onResume calls this, coming
        // back from the voice language screen after setVoiceModelSettingDone hides it.
        buttonVoiceModelSetting.setUnreadDotVisibility(!isVoiceModelSettingDone())
    }

    /**
     * Handles the action bar home button. With the permission state set, it only finishes this
     * screen. Otherwise it returns to UIInfoMain when that screen is the caller, else to the map.
     * CLEAR_TOP reuses the existing instance, and then this screen finishes.
     */
    private fun exitToMainScreen() {
        if (hasPermissionState()) {
            finish()
        } else {
            val destination = if (isCallerClass(UIInfoMain::class.java)) {
                UIInfoMain::class.java
            } else {
                MapViewActivity::class.java
            }

            val intent = Intent(this, destination).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            startActivity(intent)
            finish()
        }
    }

    private fun onSubscriptionClick() {
        // If services are not ready, the user subscribes first. A RESULT_OK for request 778 then
        // comes back through onActivityResult into startDbUpdate.
        if (isGoogleServicesReady()) {
            startDbUpdate()
        } else {
            UINewSubscriptionActivity.startForResult(this, 778)
        }
    }

    private fun resetSettings() {
        // Order matters: initialization runs first, then the birthday is cleared and navigation
        // settings are reset, and only then does the declaration screen open.
        AppInitializer().initialize(this)

        val naviKingApp = applicationContext as? NaviKingApp
        // If the engine chain is null, `this` is null inside the block. The birthday clear is then
        // skipped, but resetNavigation still runs because it does not depend on `this`.
        with(naviKingApp?.engineService?.engine) {
            this?.systemEngine?.clearUserBirthday()
            NaviSettings.resetNavigation(this@UISettingsTotalActivity, false)
        }

        openDeclareScreen()
    }


    private fun isVoiceModelSettingDone(): Boolean {
        return AppSettings.ViewedNotices.hasViewedNewTts(this)
    }

    //------ view
    private fun hideRecoveryControls() {
        // The recovery controls and the database update group are hidden only when
        // hasPermissionState is true. Otherwise both stay visible.
        if (hasPermissionState().not()) return
        findViewById<View>(R.id.group_db_update).visibility = View.GONE

        mButtonRecoveryValue.visibility = View.GONE
    }

    private fun hideAdThemeButton() {
        mButtonAdTheme.visibility = View.GONE
    }

    private fun resetInitSettings() {
        // Logs the reset click, then defers resetSettings until MemberNavigationHelper reports its
        // sync done.
        showMessage(analyticsCategory, R.string.ga87_action_about_navi_setting_click_reset_init_settings)
        MemberNavigationHelper.runAfterSync(this) {
            resetSettings()
        }
    }

    private fun saveSubscriptionTypes(context: Context, types: String) {
        // Stores the value as the analytics user property "subscription_types". onResume calls
        // this for both the unsubscribed placeholder and the fetched purchase name.
        AnalyticsLogger.setUserProperty(context, "subscription_types", types)
    }

    private fun updatePromotionImage() {
        resources.configuration.let { configuration ->
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                imageViewPromotion.setImageResource(R.drawable.speaker_banner_xinya_p)
            } else {
                imageViewPromotion.setImageResource(R.drawable.speaker_banner_xinya_l)
            }
        }
    }

    //------ preferences
    private fun setVoiceModelSettingDone(done: Boolean) {
        // Marks the new voice notice as viewed. The dot then clears on the next
        // refreshVoiceModelDot.
        AppSettings.ViewedNotices.markNewTtsViewed(this)
    }

    private fun initAutoDebugButton() {
        findViewById<Button>(R.id.button_auto_debug_info)
    }

    private fun showTtsErrorDialog() {
        // Called from runIfTtsReady when the voice engine lacks a privileged voice.
        AlertDialogUtils.buildDbUpdateDialog(context = this).show()
    }


    /**
     * Guarded entry to the database download, reached from the download button or after
     * subscribing via request 778. In order, it stops on: missing or outdated Play services, an
     * already downloaded database, or no network. Only when all three pass does it open the
     * download screen.
     */
    private fun startDbUpdate() {
        showMessage(analyticsCategory, R.string.ga73_action_setting_click_db_update)


        val resultCode: Int = isPlayServicesAvailable()
        if (resultCode != ConnectionResult.SUCCESS) {
            // 200 is the request code passed with the error dialog. The call can return null,
            // hence the safe call, and then nothing is shown.
            GoogleApiAvailability.getInstance()
                .getErrorDialog(
                    this,
                    resultCode,
                    200
                )?.show()
            return
        }
        if (DownloadClient.getInstance().isAlreadyDownloaded) {
            // When the database is already present, the dialog's button runs dialogClickListener,
            // which finishes this screen and restarts the launcher.
            DialogFactory.createDownloadDbFinishDialog(this, null, dialogClickListener).show()
            return
        }
        if (AppUtils.hasNetworkConnection(this) == false) {
            UtilityApi.showToast(this, R.string.ui_download_connect_fail)
            return
        }
        val intent =
            UIDBDownloadActivity.createIntent(
                this,
                4,
                2
            )
        startActivity(intent)
    }


    private fun openDeclareScreen() {
        startActivity(UIDeclareActivity.createIntent(this))
    }

    private fun openSubscriptionStatus() {
        val intent = Intent(this, UISubscriptionStatus::class.java).apply {
            // SINGLE_TOP prevents a second status screen if one is already on top of the task.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        startActivity(intent)
    }

    //---------------------------------------------------------------------------------------------
    // override method

    override fun getLayoutResId(): Int = R.layout.activity_settings_total
    override fun getPageName(): String = getString(R.string.ga_event_setting)

    /**
     * Wires every click handler. Each one uses the activity explicitly through
     * this@UISettingsTotalActivity, because inside `with` the receiver is the widget.
     */
    override fun onReady() {
        mButtonSubsStatus.setOnClickListener {
            showMessage(analyticsCategory, R.string.ga_action_setting_click_subs)

            // Without network, only the no-network dialog appears. With network and ready
            // services, the status screen opens. Otherwise the subscription screen opens for
            // request 777.
            if (UtilityApi.isNetworkWorking(this@UISettingsTotalActivity).not()) {
                DialogFactory.createNoNetworkDialog(this@UISettingsTotalActivity).show()
            } else if (this@UISettingsTotalActivity.isGoogleServicesReady()) {
                openSubscriptionStatus()
            } else {
                UINewSubscriptionActivity.startForResult(this@UISettingsTotalActivity, 777)
            }
        }

        with(mButtonOpenUIPrefSettingNaviHint) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga90_action_setting_click_prompt_msg)
                this@UISettingsTotalActivity.launchClearTop(this@UISettingsTotalActivity, UIPrefSettingNaviHint::class.java)
            }
        }

        with(mButtonOpenUIPrefSettingMapDisplaySetting) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga91_action_setting_click_show_map)
                this@UISettingsTotalActivity.launchClearTop(this@UISettingsTotalActivity, UIPrefSettingMapDisplaySetting::class.java)
            }
        }

        with(mButtonOpenUIPrefSettingDefaultRoutingMode) {
            setOnClickListener {
                // When canRoute is true, only an informational dialog with a do-nothing button
                // appears, and the routing mode screen is not opened.
                if (NaviController.canRoute()) {
                    AlertDialog.Builder(this@UISettingsTotalActivity).setCancelable(true)
                        .setMessage(R.string.dlg_setting_navi_vehicle)
                        .setPositiveButton(R.string.dialog_unknown_device_id_btn_i_knew) { _, _ -> }
                        .show()
                } else {
                    showMessage(analyticsCategory, R.string.ga92_action_setting_click_default_navi_mode)
                    val intent = UIPrefSettingDefaultRoutingMode
                        .createIntent(this@UISettingsTotalActivity, RouteType.ROUTE_TYPE_PLAN_0, false)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this@UISettingsTotalActivity.startActivity(intent)
                }
            }
        }

        with(mButtonGpsLocationMethod) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga93_action_setting_click_gps_location)
                val intent = Intent(
                    this@UISettingsTotalActivity,
                    UIPrefSettingGps::class.java
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The target screen receives true under the key "isParentFromSetting".
                    putExtra("isParentFromSetting", true)
                }
                this@UISettingsTotalActivity.startActivity(intent)
            }
        }

        with(mButtonDownloadScreen) {
            setOnClickListener {
                onSubscriptionClick()
            }
        }

        mSwitchUpdateCheck.apply {
            // The initial state is set before the listener is attached, so loading the saved value
            // does not write it back or trigger a badge refresh.
            setChecked(AppSettings.isMapUpdateCheck(this@UISettingsTotalActivity))
            setOnCheckedChangeListener { _, checked ->
                AppSettings.setMapUpdateCheck(this@UISettingsTotalActivity, checked)
                // Refreshes the badge right away, because the update-check setting is one of its
                // inputs.
                refreshDownloadBadge()
            }
        }

        with(mButtonOpenUIPrefSettingVoiceSetting) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga94_action_setting_click_voice_setting)
                launchClearTop(this@UISettingsTotalActivity, UIPrefSettingVoiceSetting::class.java)
            }
        }

        with(mButtonUIPrefSettingKeyboard) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga95_action_setting_click_keyboard_setting)
                startActivity(Intent(this@UISettingsTotalActivity, UIPrefSettingKeyboard::class.java))
            }
        }

        with(mButtonOpenUIPrefSettingHomeCat) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga81_action_setting_home_cut)
                startActivity(Intent(this@UISettingsTotalActivity, UIPrefSettingHomeShortcut::class.java))
            }
        }

        with(mButtonAdTheme) {
            setOnClickListener {
                startActivity(Intent(this@UISettingsTotalActivity, UIPrefSettingTheme::class.java))
            }
        }

        with(mButtonParking) {
            setOnClickListener {
                startActivity(Intent(this@UISettingsTotalActivity, UIPrefSettingParking::class.java))
            }
        }

        with(mButtonGroup) {
            setOnClickListener {
                startActivity(Intent(this@UISettingsTotalActivity, UIPrefSettingGroup::class.java))
            }
        }

        with(mButtonUICommonProblem) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga80_action_setting_common_problem)
                val url: String = getString(R.string.naviking_common_problem_link)
                AppUtils.openUrl(this@UISettingsTotalActivity, url)
            }
        }

        with(mButtonUIContactCustomerService) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga76_action_setting_click_customer_service)
                // The contact page offers the mail (the same feedback intent) and the two phone lines.
                startActivity(Intent(this@UISettingsTotalActivity, UIContactCustomerService::class.java))
            }
        }

        with(mButtonUIAboutNaviKingVersionInfo) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga72_action_setting_click_version_info)
                startActivity(Intent(this@UISettingsTotalActivity, UIAboutNaviKingVersionInfo::class.java))
            }
        }

        with(mButtonUIAboutNaviKing) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga77_action_setting_check_about_naviking)
                startActivity(Intent(this@UISettingsTotalActivity, UIAboutNaviKing::class.java))
            }
        }

        with(mButtonLaunchNavikingFacebook) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga99_action_setting_check_fans_group)
                if (AppUtils.isFacebookAppUsable(this@UISettingsTotalActivity)) {
                    // When the app is usable, the page intent is started raw with request code
                    // 101. onActivityResult has no branch for 101, so its result is ignored.
                    AppUtils.createFacebookPageIntent().let { startActivityForResultRaw(it, 101) }
                } else {
                    AppUtils.openFacebookPage(this@UISettingsTotalActivity)
                }
            }
        }

        with(mButtonUITaipeiNotice) {
            setOnClickListener {
                showMessage(analyticsCategory, R.string.ga78_action_setting_check_taipei_city_government_notice)
                val url = this@UISettingsTotalActivity.resources.getString(R.string.taipei_notice_link)
                AppUtils.openUrl(this@UISettingsTotalActivity, url)
            }
        }

        with(mButtonRecoveryValue) {
            setOnClickListener {
                // Asks for confirmation first. Only the positive button runs resetInitSettings;
                // the cancel button and back-out do nothing.
                AlertDialog.Builder(this@UISettingsTotalActivity)
                    .setCancelable(true)
                    .setMessage(R.string.dlg_recovery_value_msg)
                    .setTitle(R.string.dlg_recovery_check_reset_value)
                    .setPositiveButton(R.string.dlg_recovery_btn_recovery) { _, _ -> resetInitSettings() }
                    .setNegativeButton(R.string.dlg_recovery_btn_cancel) { _, _ -> }
                    .setOnCancelListener { }
                    .show()
            }
        }

        with(imageViewPromotion) {
            setOnClickListener {
                // The banner opens the voice language screen only when runIfTtsReady's checks
                // pass.
                runIfTtsReady {
                    startVoiceLanguageActivity()
                }
            }
        }

        with(buttonVoiceModelSetting) {
            setOnClickListener {
                // Unlike the banner, this button also marks the voice notice as viewed, so the dot
                // clears on the next resume.
                runIfTtsReady {
                    setVoiceModelSettingDone(true)
                    startVoiceLanguageActivity()
                }
            }
        }
    }

    override fun setupContent() {
        // NO - OP
    }

    override fun parseArgs(args: Bundle?) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the base class sees every result. Any result other than RESULT_OK
        // stops here, so cancelling a subscription leads nowhere.
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode != RESULT_OK) return


        // 777: subscribed from the status button, 778: subscribed before a DB update
        when(requestCode)
        {
            777 ->
            {
                openSubscriptionStatus()
            }
            778 ->
            {
                startDbUpdate()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The banner is re-picked for the new orientation, and full-screen mode is toggled again
        // after the change.
        updatePromotionImage()
        toggleFullScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before any click can fire, because every showMessage call passes it.
        analyticsCategory = getString(R.string.ga_category_setting)
        // These calls use lateinit widgets, so they depend on initViews having run during
        // super.onCreate.
        hideAdThemeButton()
        hideRecoveryControls()
        updatePromotionImage()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is stored. Later calls keep the original reference.
        if (this.menu == null) this.menu = menu
        // The back-to-map item is added only when hasPermissionState is false, which matches when
        // exitToMainScreen navigates instead of just finishing.
        if (hasPermissionState().not()) ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action bar's home button, not a menu item, leads to exitToMainScreen. Other
            // items go to the base class.
            android.R.id.home -> {
                exitToMainScreen()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Resuming recomputes the badge, the subscription summary and the voice dot, because the
        // screens opened from here can change each of them.
        refreshDownloadBadge()
        MemberNavigationHelper.syncIfNeeded(this)

        refreshSubscriptionStatus()
        refreshVoiceModelDot()

        val appInitializer = AppInitializer()
        // When not subscribed, the no-storage string is written first. The asynchronous fetch
        // below may later overwrite it.
        val isSubscribed = appInitializer.isSubscribed(application)
        if (!isSubscribed) {
            val types = getString(R.string.no_storage_value)
            saveSubscriptionTypes(this, types)
        }
        appInitializer.fetchSubscriptionInfo(application) { purchaseInfo ->
            val types = purchaseInfo.info?.name.orEmpty()
            saveSubscriptionTypes(this, types)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }

    /**
     * Binds each widget field by id and must run before onCreate's body and onReady use them. A
     * missing id leaves a null in a non-null lateinit field.
     */
    override fun initViews() {
        mButtonDownloadScreen = findViewById(R.id.btn_download_screen)
        mSwitchUpdateCheck = findViewById(R.id.switch_update_check)
        mButtonSubsStatus = findViewById(R.id.btn_subs_status)
        mButtonOpenUIPrefSettingNaviHint = findViewById(R.id.btn_openUIPrefSettingNaviHint)
        mButtonOpenUIPrefSettingMapDisplaySetting = findViewById(R.id.btn_openUIPrefSettingMapDisplaySetting)
        mButtonOpenUIPrefSettingDefaultRoutingMode = findViewById(R.id.btn_openUIPrefSettingDefaultRoutingMode)
        mButtonGpsLocationMethod = findViewById(R.id.btn_userSelectedGpsLocationMethod)
        mButtonAdTheme = findViewById(R.id.btn_setting_ad_theme)
        mButtonUIPrefSettingKeyboard = findViewById(R.id.btn_setting_for_keyboard)
        mButtonOpenUIPrefSettingHomeCat = findViewById(R.id.btn_setting_home_cut)
        mButtonOpenUIPrefSettingVoiceSetting = findViewById(R.id.btn_setting_voice)
        mButtonUICommonProblem = findViewById(R.id.btn_about_common_problem)
        mButtonUIContactCustomerService = findViewById(R.id.btn_contact_us)
        mButtonUIAboutNaviKingVersionInfo = findViewById(R.id.btn_about_naviking_version_info)
        mButtonUIAboutNaviKing = findViewById(R.id.btn_about_naviking)
        mButtonLaunchNavikingFacebook = findViewById(R.id.btn_naviking_fb_fans)
        mButtonUITaipeiNotice = findViewById(R.id.btn_taipei_notice)
        mButtonRecoveryValue = findViewById(R.id.button_recovery_value)
        mButtonParking = findViewById(R.id.btn_parking)
        mButtonGroup = findViewById(R.id.btn_group)
        imageViewPromotion = findViewById(R.id.imageView_promotional_banner)
        buttonVoiceModelSetting = findViewById(R.id.btn_setting_for_voice_language)

        initAutoDebugButton()
    }
}
