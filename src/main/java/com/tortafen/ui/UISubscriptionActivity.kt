/*
 * Shows a subscription screen with a web page of plans, monthly and annual choices, the login
 * state, and buttons to subscribe, verify a purchase, and log in or out. SubscriptionViewModel2
 * holds the screen state and selections. The billing view model supplies product details, receives
 * the chosen plan and emits the parameters used to launch the billing flow. observeViewModels
 * connects both models to dialogs, toasts and buttons, and passes purchase parameters to the
 * shared BillingClientLifecycle, which follows this activity's lifecycle. A non-empty
 * owned-purchase list syncs the account and finishes with RESULT_OK.
 */
package com.tortafen.ui

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.WorkInfo
import com.android.billingclient.api.ProductDetails
import com.tortafen.CloseActivity
import com.tortafen.billing.ChtBillingVerifyWorker
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.NaviSession
import com.tortafen.ui.settings.UIAboutNaviKingDeclare
import com.tortafen.worker.OnlineCameraUpdateWorker
import app.booking.SubscriptionViewModel2
import app.extensions.executeIfNetworkAvailable
import app.extensions.toggleFullScreen
import app.navi.core.ReceiptSyncManager
import app.parking.BillingGateway
import app.parking.SubscriptionRepository
import app.session.SessionManager
import app.startup.AppInitializer
import app.startup.SubscriptionManager
import databinding.ActivitySubscriptionBinding
import com.tortafen.utility.MemberNavigationHelper
import dialog.PickerDialogs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.billing3.SubscriptionViewModel as BillingViewModel
import app.events.UiEvent
import billing.BillingApp
import util.MessageHelper

open class UISubscriptionActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, UISubscriptionActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The factory runs on first access. One SubscriptionManager instance is shared by the
     * BillingGateway and the ReceiptSyncManager inside the SessionManager.
     */
    private val viewModel by viewModels<SubscriptionViewModel2> {
        val api = SubscriptionManager.getInstance()
        SubscriptionViewModel2.Factory(
            this@UISubscriptionActivity.application,
            SubscriptionRepository(),
            BillingGateway(api),
            SessionManager(ReceiptSyncManager(api))
        )
    }

    private val billingViewModel by viewModels<BillingViewModel> {
        BillingViewModel.Factory(
            this@UISubscriptionActivity.application,
            appState
        )
    }

    /**
     * This is a getter, not a stored field, so each read goes back through getApp(). The billing
     * factory and onCreate each read it separately.
     */
    private val appState: BillingApp
        get() = getApp().getBillingApp()

    private lateinit var binding: ActivitySubscriptionBinding
    private lateinit var progressBar: ProgressDialog
    /**
     * Only assigned by showCancelProgressDialog, so it must not be touched before a verification
     * has started.
     */
    private lateinit var chtBillingDialog: ProgressDialog

    /**
     * Defaults to false, meaning the annual plan counts as chosen until the monthly background is
     * tapped.
     */
    private var isMonthlyPlan: Boolean = false

    /**
     * Nullable and set only after observeViewModels in onCreate. The collector that launches
     * purchases runs once the activity is STARTED, and its safe call skips the launch while this
     * is still null.
     */
    private var billingLifecycle: BillingClientLifecycle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This feature is portrait only
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        toggleFullScreen()
        // This must come before observeViewModels, because the wait-dialog observer calls
        // progressBar without checking whether it is initialized.
        showProgressDialog()
        observeViewModels()

        val client = appState.billingClientLifecycle
        // Registering the shared client as an observer ties its lifecycle callbacks to this
        // activity.
        lifecycle.addObserver(client)
        billingLifecycle = client

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A subscribed user simply leaves the screen. Anyone else is sent on to navigation
                // rather than back.
                if (SubscriptionManager.getInstance().isSubscribed(this@UISubscriptionActivity)) {
                    finish()
                } else {
                    navigateToNavi()
                }
            }
        })
    }

    override fun inflateLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView(this@UISubscriptionActivity, layoutId)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData expressions in the bound layout would not update.
        binding.lifecycleOwner = this@UISubscriptionActivity

        // The binding fields are nullable, which in data binding means the view is missing from
        // some layout variants. Each use is therefore null-safe.
        binding.webView?.let { webView ->
            webView.settings.apply {
                javaScriptEnabled = true
            }
            webView.webViewClient = WebViewClient()
            webView.loadUrl("https://art.app-vendor.example/activity/plan/android")
        }

        // Sets the initial login button from the stored session. Later changes arrive through
        // isLoginState in observeViewModels.
        val login = MemberNavigationHelper.isLoggedIn(this@UISubscriptionActivity)
        updateLoginButton(login)
    }

    override fun bindListeners() {
        binding.run {
            verifyButton.setOnClickListener { onVerifyClick(it) }
            monthlyPlanBg?.setOnClickListener { onMonthlySelected(it) }
            annualPlanBg?.setOnClickListener { onAnnualSelected(it) }
            subscribeButton?.setOnClickListener { onSubscribeClick(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model's login state starts logged out, and the login screen may sign a member in: it is read from the stored session.
        viewModel.updateEnabledState()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_subscription
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // do nothing.
    }

    fun onPrivacyClick(view: View) {
        try {
            Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse("https://www.app-vendor.example/about/privacy.aspx")
                startActivity(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onTableClick(view: View) {
    }

    fun onUserTermsClick(view: View) {
        startActivity(Intent(this, UIAboutNaviKingDeclare::class.java))
    }

    private fun dismissChtBillingDialog() {
        if (chtBillingDialog.isShowing) {
            chtBillingDialog.dismiss()
        }
    }

    private fun showProgressDialog() {
        if (!::progressBar.isInitialized) {
            progressBar = MessageHelper.buildProgressDialogAndSetCancelIfDismiss(this)
        }
    }

    private fun finishWithSuccess() {
        MemberNavigationHelper.syncAccount(getApp(), true)
        // The account is synced and subscription info is fetched before the result is set, so the
        // caller finds both requests already under way.
        AppInitializer().fetchSubscriptionInfo(application)
        setResult(RESULT_OK)
        finish()
    }

    private fun showCancelProgressDialog() {
        // Each call builds and shows a new dialog and replaces the reference that
        // dismissChtBillingDialog later checks.
        chtBillingDialog = ProgressDialog(this).apply {
            setTitle("請稍後...")
            isIndeterminate = true
            show()
        }
    }

    private fun showWelcomeDialog() {
        val title = getString(R.string.welcome_navikingTM)
        val layoutInflater = this@UISubscriptionActivity.layoutInflater
        val receipt = ChtBillingVerifyWorker.getLastResult()
        // With no stored result, both plan fields fall back to empty strings rather than null.
        val planType = receipt?.planType ?: ""
        val planDate = receipt?.planDate ?: ""
        val dialog = PickerDialogs.WelcomeDialog.create(
            this,
            layoutInflater,
            title,
            planType,
            planDate
        ) { _, _ ->
            finish()
        }
        dialog.show()
    }

    private fun showSubscribedDialog(planType: String, planDate: String) {
        val title = getString(R.string.subscribed_title)
        val layoutInflater = this@UISubscriptionActivity.layoutInflater
        PickerDialogs.SubscribedDialog.create(
            this,
            layoutInflater,
            title,
            planType,
            planDate
        ) { dialog, _ ->
            dialog.dismiss()
        }.show()
    }

    private fun startPurchaseVerification() {
        showCancelProgressDialog()
        // The work's LiveData is observed with this activity as owner. Only SUCCEEDED and FAILED
        // act on it; any other state, or null info, leaves the wait dialog showing. On success the
        // verify time is saved before the output is checked, so it is saved even when the output
        // does not report a subscription.
        ChtBillingVerifyWorker.startVerify(application, true).observe(this) { info ->
            if (info?.state == WorkInfo.State.SUCCEEDED) {
                ChtBillingVerifyWorker.saveVerifyTime(getApp())
                dismissChtBillingDialog()
                if (ChtBillingVerifyWorker.isSubscribed(info.outputData)) {
                    showWelcomeDialog()
                }
            } else if (info?.state == WorkInfo.State.FAILED) {
                dismissChtBillingDialog()
                billingViewModel.onVerifyFailed()
            }
        }
    }

    private fun navigateToNavi() {
        OnlineCameraUpdateWorker.startDailyUpdate(getApp())
        // prepare is called before resume. CloseActivity is then started without finishing this
        // activity.
        NaviSession.run {
            prepare(this@UISubscriptionActivity)
            resume(this@UISubscriptionActivity)
        }
        val closeIntent = CloseActivity.createIntent(this@UISubscriptionActivity)
        startActivity(closeIntent)
    }

    private fun observeViewModels() {
        // Inside run, uiStateFlow, events and the two selection LiveData belong to viewModel. Both
        // product-detail streams feed the same onProductDetailsLoaded handler.
        viewModel.run {
            billingViewModel.monthlyDetails.observe(this@UISubscriptionActivity) { productDetails: ProductDetails ->
                viewModel.onProductDetailsLoaded(productDetails)
            }

            billingViewModel.annualDetails.observe(this@UISubscriptionActivity) { productDetails: ProductDetails ->
                viewModel.onProductDetailsLoaded(productDetails)
            }

            // distinctUntilChanged stops repeated show calls for an unchanged flag. Dismissing
            // only while showing avoids acting on a dialog that is already closed.
            uiStateFlow.map { it.isShowingProcessWaitDialog }.distinctUntilChanged().asLiveData().observe(this@UISubscriptionActivity) { show ->
                if (show) {
                    progressBar.show()
                } else if (progressBar.isShowing) {
                    progressBar.dismiss()
                }
            }

            lifecycleScope.launch {
                // Each repeatOnLifecycle block collects only while the activity is at least
                // STARTED. It cancels on stop and starts again on the next start.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    events.filterIsInstance<UiEvent.ShowToast>().map { it.message }.collect { text ->
                        Toast.makeText(this@UISubscriptionActivity, text, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // The server found the other plan held already: the notice says so before anything is bought.
            selectedSkuLiveData.observe(this@UISubscriptionActivity) { sku ->
                showSubscribedDialog(
                    planType = viewModel.getSubscriptionNotice(sku.value),
                    planDate = viewModel.getSubscriptionNoticeWithUrl(sku.value)
                )
            }

            // A plan selected in the view model goes to the billing model as onSubscribe(plan,
            // false). That model then emits parameters that the collector below passes to
            // launchBillingFlow2.
            selectedPlanLiveData.observe(this@UISubscriptionActivity) { plan ->
                billingViewModel.onSubscribe(plan, false)
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    billingViewModel.purchaseEventsFlow.collect { params ->
                        billingLifecycle?.launchBillingFlow2(this@UISubscriptionActivity, params)
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    billingViewModel.purchaseFlow.collect { text ->
                        Toast.makeText(this@UISubscriptionActivity, text, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // An empty list is ignored. The first non-empty list finishes the screen with
                    // RESULT_OK.
                    billingViewModel.ownedPurchases.collect { purchases ->
                        if (purchases.isNotEmpty()) {
                            finishWithSuccess()
                        }
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The subscribe button is enabled while the server offers a plan.
                    uiStateFlow.map { it.isShowMonthlyItem || it.isShowAnnuallyItem }.collect { enabled ->
                        binding.subscribeButton?.isEnabled = enabled
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    billingViewModel.messageEventsFlow.collect { text ->
                        Toast.makeText(this@UISubscriptionActivity, text, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Runs for every emitted state, so the button text and listener are reset each
                    // time.
                    uiStateFlow.map { it.isLoginState }.collect { isLogin ->
                        updateLoginButton(isLogin)
                    }
                }
            }

        }
    }

    private fun updateLoginButton(isLogin: Boolean) {
        binding.loginButton?.apply {
            text = if (isLogin) "登出" else "登入/註冊"
            // The listener captures isLogin at the moment it is set, which is why every
            // login-state change replaces it. When logged in, the tap asks for logout
            // confirmation.
            setOnClickListener {
                if (isLogin) {
                    confirmCancelSubscription()
                } else {
                    startActivity(
                        UILoginMain.createLoginIntent(
                            getApp(),
                            35
                        )
                    )
                }
            }
        }
    }

    /**
     * Exactly one plan is shown as on. For example, isMonthly = true gives the monthly background
     * and check "on" and the annual ones "off"; false swaps them.
     */
    private fun updatePlanSelection(isMonthly: Boolean) {
        val middleBgRes = if (isMonthly) R.drawable.plan_bg_on else R.drawable.plan_bg_off
        val midCheckboxRes = if (isMonthly) R.drawable.icon_check_on else R.drawable.icon_check_off
        val bottomBgRes = if (isMonthly) R.drawable.plan_bg_off else R.drawable.plan_bg_on
        val bottomCheckboxRes = if (isMonthly) R.drawable.icon_check_off else R.drawable.icon_check_on

        binding.run {
            monthlyPlanBg?.setImageResource(middleBgRes)
            monthlyPlanCheck?.setImageResource(midCheckboxRes)
            annualPlanBg?.setImageResource(bottomBgRes)
            annualPlanCheck?.setImageResource(bottomCheckboxRes)
        }
    }

    private fun confirmCancelSubscription() {
        // The confirm dialog is wrapped in executeIfNetworkAvailable, and confirming it calls
        // viewModel.logOut.
        executeIfNetworkAvailable {
            PickerDialogs.showLogoutConfirm(this) { _, _ ->
                viewModel.logOut()
            }
        }
    }

    private fun saveSubscriptionType(context: Context, plan: String) {
        // Sets the analytics user property "subscription_types" to the plan string.
        AnalyticsLogger.setUserProperty(context, "subscription_types", plan)
    }

    private fun onVerifyClick(view: View) {
        startPurchaseVerification()
    }

    private fun onMonthlySelected(view: View) {
        isMonthlyPlan = true
        updatePlanSelection(true)
    }

    private fun onAnnualSelected(view: View) {
        isMonthlyPlan = false
        updatePlanSelection(false)
    }

    private fun onSubscribeClick(view: View) {
        // For example, with isMonthlyPlan false the plan is "annually". This handler only records
        // the plan as a user property when logged in, while purchases are started from
        // selectedPlanLiveData in observeViewModels.
        val plan = if (isMonthlyPlan) "monthly" else "annually"
        if (MemberNavigationHelper.isLoggedIn(this)) saveSubscriptionType(this, plan)
    }

    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }
}
