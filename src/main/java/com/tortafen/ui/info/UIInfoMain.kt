/*
 * Hosts the bottom-bar main screen, whose four tabs are shown in a ViewPager2 that the user cannot
 * swipe. The page is driven only by the view model's flipper value: bar clicks and intent extras
 * call setMainFlipper, the flipper observer moves the pager, and onPageSelected calls selectTab to
 * update the title, the icons and the options menu. View-model events are collected while the
 * screen is started and open login, target navigation or home/company setup. A static pending flag
 * and the view model's open flag carry a tab choice across a trip to the login or settings screen,
 * and onResume applies it.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsLogger
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviController
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.EntryType
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.settings.UISettingsTotalActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.PermissionUtil
import app.databinding.BottomBarBinding
import hg.ProgressBarDialog
import app.extensions.getNaviKingApp
import app.extensions.showToast
import app.icon.PoiBitmapCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.parse.CheckResultParser
import parse.isStatusOk
import app.place.DisplayMode
import app.compose3.SearchBarStyle
import app.startup.AppInitializer
import app.update.AppUpdateChecker
import app.main.MainViewModel
import app.main.NaviEvent
import app.navigation2.RouteConfig

class UIInfoMain : InfoMainInjectActivity() {

    /**
     * Companion state is shared by every instance and outlives this activity, so a member click
     * made before a login round-trip is still seen by the next onResume.
     */
    companion object {
        private var pendingMemberTab = false

        /**
         * Builds an intent that clears activities above an existing instance and sets
         * actionToOwner, which readIntentActions turns into a switch to the OWNER tab.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, UIInfoMain::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("actionToOwner", true)
            }
            return intent
        }
    }

    /**
     * Ordinals double as pager positions, so reordering the entries changes which fragment each
     * position gets and which tab each position selects.
     */
    enum class InfoTab {
        SEARCH,
        OWNER,
        MEMBER,
        SETTING;

        companion object {
            /**
             * Returns null for any page outside 0..3, and callers skip null instead of selecting a
             * tab.
             */
            fun findByOrdinal(page: Int): InfoTab? {
                return InfoTab.entries.firstOrNull { page == it.ordinal }
            }
        }
    }

    private lateinit var binding: BottomBarBinding
    private var searchSelected = false
    private var loadingDialog: ProgressBarDialog? = null

    // Notification permission launcher
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        onNotificationPermissionResult(isGranted)
    }

    // Async visibility check job, cancelled before each new check
    private var visibilityJob: Job? = null

    // Built by the app component through the default factory of InfoMainInjectActivity.
    val viewModel: MainViewModel by viewModels()

    override fun getLayoutResId() = R.layout.ui_info_main

    override fun onReady() {

    }

    override fun getPageName(): String {
        return getString(R.string.ga_category_navi_list)
    }

    override fun parseArgs(args: Bundle?) {
    }

    override fun getTargetPoint(): TargetPoint {
        return viewModel.getTargetPoint()
    }

    /**
     * Must run before anything touches binding, since every later view access goes through it; the
     * view model is attached as the layout's presenter.
     */
    override fun setLayout(layoutId: Int) {
        val viewBinding: BottomBarBinding =
            DataBindingUtil.setContentView(this, layoutId)
        binding = viewBinding
        binding.lifecycleOwner = this // observe LiveData automatically.
        binding.setPresenter(viewModel)
    }

    override val isGoHomeEntry: Boolean
        get() = viewModel.isGoHomeEntry()

    fun setHomeOrCompany(info: RouteConfig, type: EntryType) {
        viewModel.setEntry(info, type)
    }

    /**
     * Observers are registered before the pager and intent extras are handled, so flipper values
     * set by readIntentActions reach the pager through the flipper observer.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The bar icons are the only navigation here, so the action bar's home and up affordances
        // are turned off.
        actionBar?.setHomeButtonEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setDisplayShowHomeEnabled(false)

        observeViewModel()

        setupPager()
        skipEntryType()
        checkForAppUpdate()
        readIntentActions()
        requestNotificationPermission()
    }

    override fun onResume() {
        super.onResume()

        // The tab badges are recomputed on each resume because login, tracking and notification
        // state may have changed on another screen.
        updateVisibility(MemberNavigationHelper.isLoggedIn(this))
        // Forces the pager to rebind its pages.
        binding.viewPager.adapter?.notifyDataSetChanged()
        NaviController.ServiceState.disableService(getNaviKingApp())

        val appInitializer = AppInitializer()
        // Writes the no-storage value first when there is no subscription; the fetch callback then
        // writes the fetched name, or an empty string if it has none.
        if (!appInitializer.isSubscribed(application)) {
            val noStorage = getString(R.string.no_storage_value)
            saveSubscriptionTypes(noStorage)
        }
        appInitializer.fetchSubscriptionInfo(application) { info ->
            saveSubscriptionTypes(info.info?.name.orEmpty())
        }

        // Applies a tab choice left by the settings or login screens, then reloads coupons.
        applyPendingTab()
        viewModel.loadCoupons()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu instance is stored.
        if (this.menu == null)
            this.menu = menu

        // Extra action items are added only while the search tab is selected; selectTab calls
        // invalidateOptionsMenu, so the menu is rebuilt on each tab change.
        if (searchSelected) {
            ActionBarMenus.addActionItems(
                menu,
                2,
            )
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item id 2 is handled only while search is selected and is forwarded to the search
        // fragment; every other case goes to the superclass.
        when {
            searchSelected -> {
                when (item.itemId) {
                    2 -> {
                        dispatchMenuAction(SearchBarStyle.OPTION_MENU)
                        return true
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // <editor-fold desc="Options">

    fun onSearchClick(view: View) {
        showAlert(R.string.category_info_main, R.string.event_info_main_click_search)
        viewModel.setMainFlipper(InfoTab.SEARCH)
    }

    fun onBackMapClick(view: View) {
        startActivity(
            MapViewActivity.createIntent(
                this,
                false
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
    }

    fun onOwnerClick(view: View) {
        showAlert(R.string.category_info_main, R.string.event_info_main_click_owner)
        viewModel.setMainFlipper(InfoTab.OWNER)
    }

    fun onMemberClick(view: View) {
        showAlert(R.string.category_info_main, R.string.event_info_main_click_member)

        // Without member mode the tab is highlighted and flagged, but the page does not move;
        // after login, applyPendingTab moves to the default flipper on resume.
        if (viewModel.isMemberMode()) {
            viewModel.setMainFlipper(InfoTab.MEMBER)
        } else {
            openLoginFromWhere()
            selectTab(InfoTab.MEMBER)
            pendingMemberTab = true
        }
    }

    fun onSettingClick(view: View) {
        showAlert(R.string.category_info_main, R.string.event_info_main_click_setting2)

        // The settings screen opens as a separate activity while the SETTING icon is lit here;
        // setOpen(true) makes the next onResume switch back to SEARCH.
        startActivity(Intent(this@UIInfoMain, UISettingsTotalActivity::class.java))
        selectTab(InfoTab.SETTING)

        viewModel.clearTracking()
        viewModel.setOpen(true)
    }

    // </editor-fold>

    private fun updateVisibility(isLogin: Boolean) {

        // The member badge shows only when notifications are allowed and the user is logged in.
        binding.memberTagImage.visibility =
            if (viewModel.isNotificationAllowed(this) && isLogin) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Set at once from tracking state, then refined when the update check below finishes.
        binding.settingTagImage.visibility =
            if (!viewModel.isTrackingEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Check app update asynchronously, then update the tag from the result
        visibilityJob?.cancel()
        // The previous check is cancelled first, so results arriving out of order cannot overwrite
        // a newer one.
        visibilityJob = lifecycleScope.launch {
            // Any exception counts as no update, so the badge then depends on tracking state
            // alone.
            val isUpdateAvailable = try {
                withContext(Dispatchers.IO) {
                    val updateManager = AppUpdateManagerFactory.create(this@UIInfoMain)
                    val checker = AppUpdateChecker(updateManager)
                    checker.isUpdateAvailable()
                }
            } catch (e: Exception) {
                // On failure, treat as no update available
                false
            }

            // Update UI after result is received
            binding.settingTagImage.visibility =
                if (!viewModel.isTrackingEnabled() || isUpdateAvailable) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    private fun checkForAppUpdate() {
        // Only clears the POI bitmap cache; the update check itself runs in updateVisibility.
        PoiBitmapCache.clear()
    }

    private fun applyPendingTab() {
        // Set by onSettingClick; returning from settings lands on SEARCH, and the flag is reset so
        // later resumes leave the tab alone.
        if (viewModel.isOpen()) {
            val tab = InfoTab.SEARCH
            viewModel.setMainFlipper(tab)
            selectTab(tab)
            viewModel.setOpen(false)
        }

        // Set by onMemberClick when the user was not a member; the pager is moved to the view
        // model's default flipper and the flag is cleared after one use.
        if (pendingMemberTab) {
            val tab = viewModel.defaultFlipper
            viewModel.setMainFlipper(tab)
            selectTab(tab)
            pendingMemberTab = false
        }
    }

    private fun readIntentActions() {
        // A missing key reads as false, so an intent without actionToOwner leaves the current tab.
        dispatchBoolExtra(
            intent.extras,
            "actionToOwner"
        ) { shouldToOwner ->
            if (shouldToOwner) {
                viewModel.setMainFlipper(InfoTab.OWNER)
            }
        }

        // The park-pay flag is passed to runWithKey, and the tab switches to OWNER when its
        // callback receives true.
        dispatchBoolExtra(
            intent.extras,
            "actionToParkPay"
        ) { shouldToParkPay ->
            viewModel.runWithKey(
                "actionToParkPay",
                shouldToParkPay
            ) { shouldToOwner ->
                if (shouldToOwner) {
                    viewModel.setMainFlipper(InfoTab.OWNER)
                }
            }
        }
    }

    /**
     * Returns the first attached search fragment, or null when none is attached, in which case the
     * menu action is dropped.
     */
    private fun findActiveFragment(): SearchMainInfoFragment? {
        return supportFragmentManager.fragments
            .filterIsInstance<SearchMainInfoFragment>()
            .firstOrNull()
    }

    /**
     * Creates one dialog on first use and reuses it, so show and dismiss always act on the same
     * instance.
     */
    private fun getLoadingDialog(): ProgressBarDialog? {
        if (loadingDialog == null) {
            loadingDialog = ProgressBarDialog(R.string.loading_please_wait)
        }
        return loadingDialog
    }

    private fun setupPager() {
        // The limit equals SETTING's ordinal, 3, which keeps the neighbouring pages alive.
        binding.viewPager.offscreenPageLimit = InfoTab.SETTING.ordinal
        binding.viewPager.adapter = TabPagerAdapter(this)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val tab = InfoTab.findByOrdinal(position)
                if (tab != null) selectTab(tab)
            }
        })
        // Swiping is off, so the page changes only through currentItem set by the flipper
        // observer.
        binding.viewPager.isUserInputEnabled = false
        // Search is highlighted before any flipper value arrives.
        selectTab(InfoTab.SEARCH)
    }

    /**
     * The callback is skipped when the intent has no extras at all.
     */
    private fun dispatchBoolExtra(bundle: Bundle?, key: String, callback: (Boolean) -> Unit) {
        bundle?.let {
            val boolValue = it.getBoolean(key)
            callback(boolValue)
        }
    }

    private fun selectTab(tab: InfoTab) {
        // The menu is invalidated so onCreateOptionsMenu adds or drops the search-only items.
        searchSelected = tab == InfoTab.SEARCH
        invalidateOptionsMenu()

        when (tab) {
            InfoTab.SEARCH -> {
                setTitle(R.string.ui_name_info_main_search)
                // Every icon is reset to off before one is set on, so exactly one tab stays lit;
                // the back-map icon is only ever reset.
                resetTabIcons()
                binding.searchImage.setImageResource(R.drawable.bottom_bar_icon_search_on)
            }

            InfoTab.OWNER -> {
                setTitle(R.string.ui_name_info_main_owner)
                resetTabIcons()
                // Opening the owner tab may clear the coupon badge.
                hideOwnerBadge()
                binding.ownerImage.setImageResource(R.drawable.bottom_bar_icon_owner_on)
            }

            InfoTab.MEMBER -> {
                setTitle(R.string.ui_name_info_main_member)
                resetTabIcons()

                binding.memberImage.setImageResource(R.drawable.bottom_bar_icon_member_on)
            }

            InfoTab.SETTING -> {
                setTitle(R.string.ui_name_info_main_setting)
                resetTabIcons()
                binding.settingImage.setImageResource(R.drawable.bottom_bar_icon_setting_on)
            }
        }
    }

    private fun resetTabIcons() {
        binding.searchImage.setImageResource(R.drawable.bottom_bar_icon_search_off)
        binding.backMapImage.setImageResource(R.drawable.bottom_bar_icon_navi_off)
        binding.ownerImage.setImageResource(R.drawable.bottom_bar_icon_owner_off)
        binding.memberImage.setImageResource(R.drawable.bottom_bar_icon_member_off)
        binding.settingImage.setImageResource(R.drawable.bottom_bar_icon_setting_off)
    }

    private fun hideOwnerBadge() {
        // The badge is hidden and coupons are refreshed only when the badge is showing and the
        // view model reports it is within its limit.
        if (binding.couponTagImage.visibility == View.VISIBLE && viewModel.isWithinLimit()) {
            viewModel.refreshCoupons(this)
            binding.couponTagImage.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        // Each of these LiveData observers runs only while this activity is at least started.
        viewModel.parkingCount.observe(this) { data ->
            updateBadgeVisibility(data)
        }

        viewModel.flipper.observe(this) { index ->
            selectPagerItem(index)
        }

        viewModel.loading.observe(this) { isLoading ->
            updateLoading(isLoading)
        }

        // <editor-fold desc="Event">
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is NaviEvent.ShowToastEvent -> {
                            showToast(event.msgResId)
                        }
                        NaviEvent.GotoBtnEvent -> {
                            navigateToTarget()
                        }
                        NaviEvent.StartLoginEvent -> {
                            openLoginFromWhere()
                        }
                        NaviEvent.LogoutEvent -> {
                            launchLoginAndFinish()
                        }
                        is NaviEvent.StartToSetHomeOrCompanyEvent -> {
                            openHomeOrCompany(event.entryType)
                        }
                    }
                }
            }
        }
        // </editor-fold>
    }

    private fun selectPagerItem(index: Int) {
        binding.viewPager.currentItem = index
    }

    /**
     * [StartLoginEvent]
     */
    private fun openLoginFromWhere() {
        Intent(this, UILoginMain::class.java).also {
            // Marks the login screen with the source value 18.
            it.putExtra("loginFromWhere", 18)
            startActivity(it)
        }
    }

    /**
     * [LogoutEvent]
     */
    private fun launchLoginAndFinish() {
        startActivity(
            UILoginMain.buildIntent(
                getNaviKingApp(),
                35
            )
        )
        // After a logout this screen is closed so that login becomes the active screen.
        finish()
    }

    /**
     * [StartToSetHomeOrCompanyEvent]
     */
    private fun openHomeOrCompany(type: EntryType) {

        val intent = UIInfoHomeOrCompany.createIntent(
            this,
            UIInfoHomeOrCompany::class.java,
            type
        )
        // Calls skipEntryType before opening the home or company setup screen.
        skipEntryType()
        startActivity(intent)
    }

    private fun updateLoading(isLoading: Boolean) {
        // Shows the shared dialog with no tag when loading starts and dismisses it when loading
        // ends.
        getLoadingDialog()?.run {
            if (isLoading) show(supportFragmentManager, null)
            else dismissSafely()
        }
    }

    private fun updateBadgeVisibility(result: CheckResultParser?) {
        val isWithinLimit = viewModel.isWithinLimit()
        // With resultCode 1 the badge hides only when the status is not OK and the limit is
        // exceeded; any other code or a null result hides it whenever the limit is exceeded.
        // Example: code 1 with OK status stays VISIBLE even past the limit.
        val shouldHide = if (result?.resultCode == 1) {
            !result.isStatusOk && !isWithinLimit
        } else {
            !isWithinLimit
        }
        // INVISIBLE keeps the badge's space in the layout, while hideOwnerBadge uses GONE.
        binding.couponTagImage.visibility = if (shouldHide) View.INVISIBLE else View.VISIBLE
    }

    private fun dispatchMenuAction(event: SearchBarStyle) {
        findActiveFragment()?.setSearchType(event)
    }

    private inner class TabPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * The page count is the ordinal of the view model's settingFlipper; an ordinal of 3 gives
         * pages 0 to 2.
         */
        override fun getItemCount() = viewModel.settingFlipper.ordinal

        override fun createFragment(position: Int): BaseBindingFragment<*> {
            // Every position other than SEARCH and OWNER gets a member fragment.
            return when (InfoTab.findByOrdinal(position)) {
                InfoTab.SEARCH -> SearchMainInfoFragment.create(DisplayMode.NORMAL)
                InfoTab.OWNER -> InfoServiceFragment.create()
                else -> MemberInfoFragment.newInstance()
            }
        }
    }

    private fun requestNotificationPermission() {
        val state = with(PermissionUtil.NotificationPermissionChecker) { checkNotificationPermission() }
        val shouldIgnoreAlert = AppSettings.isIgnoreNotificationAlert(this)
        // The explanation dialog appears only when permission is missing, a rationale should be
        // shown, and the user has not chosen to ignore the alert; confirming starts the system
        // request.
        if (state == PermissionUtil.NotificationPermissionChecker.NotificationPermissionState.NO_PERMISSION_AND_SHOULD_SHOW_RATIONALE && !shouldIgnoreAlert) {
            val dlg = AlertDialogUtils.createMessageDialog(
                this,
                getString(R.string.app_notification_permission_title),
                getString(R.string.app_notification_permission_desc),
                R.string.dlg_btn_confirm,
                positiveListener = { _, _ ->
                    notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                },
                negativeListener = null
            )
            dlg.show()
        }
    }

    private fun onNotificationPermissionResult(isGranted: Boolean) {
        // A denial turns off marketing promos; a grant changes nothing.
        if (!isGranted) {
            AppSettings.disableShowMarketingPromo(this)
        }
    }

    private fun saveSubscriptionTypes(subscriptionTypes: String) {
        // Stored as the analytics user property subscription_types, so each call replaces the
        // earlier value.
        AnalyticsLogger.setUserProperty(this, "subscription_types", subscriptionTypes)
    }
}
