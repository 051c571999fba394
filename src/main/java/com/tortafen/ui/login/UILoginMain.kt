/*
 * Runs the sign-in screen for phone/password and Facebook accounts, then decides where the user
 * goes next. A phone tap validates the fields and calls login(), which runs a coroutine in the
 * view model scope. That coroutine sends the credentials, fetches the registered account, saves
 * the credentials, pulls vehicle and settings data, waits on awaitEngineReady and hands off to
 * handleLoginResult. A failed non-phone login goes through loginWithFacebook, which may call
 * login() again with the FACEBOOK method. The entry value loginFromWhere, read in parseArgs,
 * shapes the title, the menu, back-key handling and the final destination, while one shared
 * progressDialog spans these steps.
 */
package com.tortafen.ui.login

import app.account.billing.LoginMethod
import analytics.AnalyticsLogger
import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.model.LoginCodeResult
import com.tortafen.model.LoginResponse
import com.tortafen.model.UserProfile
import com.tortafen.model.json.RegisterFacebookRequest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AppSettings
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.AppUtils
import com.tortafen.utility.TaskCallback
import app.common.AppInitializer
import device.DeviceTypeWatcher
import app.extensions.getNaviKingApp
import app.extensions.getPermissionHelper
import app.extensions.isGoogleServicesReady
import app.extensions.isNetworkUnavailable
import app.extensions.showToast
import app.extensions.startActivityFromIntent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import app.auto.session.UiEvent
import app.startup.AppInitializer as ServiceInitializer
import app.startup.SubscriptionManager
import app.content.CarInfoViewModel

/**
 * onCreate calls fillPhoneNumber right after super.onCreate, so initViews must already have run
 * inside the base class by then, or the lateinit editPhoneNumber throws.
 */
class UILoginMain : HiltLoginActivity() {


    private lateinit var editPhoneNumber: EditText
    private lateinit var editPassword: EditText
    private lateinit var textForgetPassword: TextView
    private lateinit var infoFacebookText: TextView
    private var backupOrUploadAfterLogin: Int = 0
    /**
     * Starts at 1, but parseArgs overwrites it with 18 when extras exist without the key. Entry 35
     * selects the subscription flow and entry 6 makes exitLogin simply finish.
     */
    private var loginFromWhere: Int = 1

    private var registeredText: TextView? = null
    private var hideFlag: Boolean = false
    /**
     * Only one dialog is kept at a time. showProgressDialog replaces it only when none is showing,
     * and onDestroy dismisses it so it does not outlive the window.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Updated from the device-type LiveData observed in onResume; navigateToMain reads it to
     * choose between AutoMainActivity and MapViewActivity.
     */
    private var isSubscriptionUser: Boolean = false
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started; openSubscriptionPage launches it.
     */
    private lateinit var subscriptionResult: ActivityResultLauncher<Intent>

    /**
     * True only for intents from createSubscriptionIntent. It makes openSubscriptionPage finish
     * this screen instead of opening the subscription page again.
     */
    private var isFromSubscription = false
    private val appInitializer = AppInitializer()

    /**
     * Outcome of awaitEngineReady. In handleLoginResult only ENGINE_NOT_READY changes behaviour
     * (it enables the engine); FAILED and SUCCESS route the same way.
     */
    private enum class LoginResult {
        SUCCESS,
        FAILED,
        ENGINE_NOT_READY,
    }


    // MARK: - Companion
    companion object {

        /**
         * Sets entry 35 and isFromSubscription but adds no CLEAR_TOP flag, unlike buildIntent. The
         * hide and portrait extras are absent, so parseArgs falls back to false for both.
         */
        fun createSubscriptionIntent(context: Context): Intent {
            val intent = Intent(context, UILoginMain::class.java)
            intent.putExtra("isFromSubscription", true)
            intent.putExtra("loginFromWhere", 35)
            return intent
        }

        /**
         * JvmStatic lets Java callers write UILoginMain.createLoginIntent without going through
         * Companion; hideFlag and isLockPortrait keep their false defaults.
         */
        @JvmStatic
        fun createLoginIntent(context: Context, entry: Int): Intent {
            return buildIntent(
                context = context,
                loginFromWhere = entry
            )
        }

        fun buildIntent(
            context: Context,
            loginFromWhere: Int,
            hideFlag: Boolean = false,
            isLockPortrait: Boolean = false
        ): Intent {
            // The extra keys written here must match the ones parseArgs reads, including
            // "hhidesdffcaeboko", or the values silently fall back to their defaults.
            val intent = Intent(context, UILoginMain::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("loginFromWhere", loginFromWhere)
            intent.putExtra("hhidesdffcaeboko", hideFlag)
            intent.putExtra("isLockPortrait", isLockPortrait)
            return intent
        }

    }

    // MARK: - Overridden Methods
    override fun getLayoutResId(): Int {
        return R.layout.login_main
    }

    override fun getPageName(): String {
        return getString(R.string.ga_event_member_page)
    }

    override fun onReady() {
        textForgetPassword.setOnClickListener { openForgetPassword() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only RESULT_OK reruns proceedAfterLogin, which goes to the main screen if the user is
        // now subscribed or reopens the subscription page. Any other result leaves the user on
        // this screen.
        subscriptionResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                proceedAfterLogin()
            }
        }

        // loadLoginOptions stores loginFromWhere as it stands at this point: the parsed entry if
        // parseArgs has run, otherwise 1.
        fillPhoneNumber()
        showRegisteredView()
        loadLoginOptions()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps the first menu passed in, so later calls do not replace the stored reference.
        if (this.menu == null) {
            this.menu = menu
        }

        // The item id Int.MIN_VALUE matches the branch in onOptionsItemSelected and the value
        // given to setMenuOptions in parseArgs.
        if (loginFromWhere == 35) {
            ActionBarMenus.addActionItems(
                menu,
                Int.MIN_VALUE
            )
        }

        return true
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys other than back are not consumed and return false. Back is always consumed:
        // subscribed users leave through exitLogin, others get the exit prompt.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false

        if (isLoggedIn()) {
            exitLogin()
        } else {
            showExitPrompt()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        return when (item.itemId) {
            // Only present for entry 35; it skips straight to proceedAfterLogin without signing
            // in.
            Int.MIN_VALUE -> {
                proceedAfterLogin()
                true
            }

            android.R.id.home -> {
                exitLogin()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun onPhoneNumberClick(view: View?) {
        // Input is validated before the network check, so a bad field shows its own toast even
        // when offline. The phone number is saved before login runs, so it is kept for prefilling
        // even if the login fails.
        if (!validateInput()) return

        if (isNetworkUnavailable()) {
            DialogFactory.createNoNetworkDialog(this).show()
            return
        }

        val phone = editPhoneNumber.text.toString()
        val password = editPassword.text.toString()

        AppSettings.AccountSettings.setUserPhone(this, phone)
        login(LoginMethod.PHONE, phone, password)
    }

    fun onRegisterMemberClick(view: View?) {
        val intent = UILoginAskVerifyCodeV2.createRegisterIntent(this, loginFromWhere)
        intent.startActivityFromIntent(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so isSubscriptionUser follows device-type changes while the screen
        // is in the background.
        observeSubscriptionType()
    }

    override fun initViews() {
        super.initViews()

        editPhoneNumber = findViewById(R.id.et_phone_number)
        editPassword = findViewById(R.id.edit_pw)
        textForgetPassword = findViewById(R.id.tv_forget_pw)
        registeredText = findViewById(R.id.tv_registered)
        infoFacebookText = findViewById(R.id.info_facebook_text)

        // The link is fetched on demand in openSubscriptionLink; nothing happens if the owner data
        // request fails.
        infoFacebookText.setOnClickListener { openSubscriptionLink() }
    }

    fun initApplication(application: Application){
        // Called at the end of the login coroutine, after routing has already started.
        appInitializer.setAnalyticsUser(application)
    }

    override fun parseArgs(intent: Bundle?) {
        intent?.apply {
            isFromSubscription = getBoolean("isFromSubscription", false)
            backupOrUploadAfterLogin = getInt("backupOrUploadAfterLogin", -1)
            // Example: createLoginIntent(ctx, 6) yields loginFromWhere 6, the login title and
            // hideFlag false. An extras bundle without this key gives 18.
            loginFromWhere = getInt("loginFromWhere", 18)

            // Entry 35 clears the title and hides home/up so the screen cannot be left through the
            // action bar; the back key still works.
            if (loginFromWhere == 35) {
                title = ""
                setMenuOptions(Int.MIN_VALUE)
                actionBar?.setHomeButtonEnabled(false)
                actionBar?.setDisplayHomeAsUpEnabled(false)
                actionBar?.setDisplayShowHomeEnabled(false)
            } else {
                setTitle(R.string.ui_name_login)
            }

            hideFlag = getBoolean("hhidesdffcaeboko", false)

            // Orientation is only ever forced to portrait here; with the extra absent or false it
            // is left unchanged.
            if (getBoolean("isLockPortrait", false))
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    // MARK: - Private Methods

    private fun canShowDialog(): Boolean {
        val isDialogShowing = progressDialog?.isShowing == true
        // Also refuses while the activity is finishing, so no dialog is attached to a closing
        // window.
        return !isFinishing && !isDialogShowing
    }


    private fun isRegisterRemindShown(): Boolean {
        // exitLogin uses this to send the user to the map instead of only finishing.
        return isCallerClass(UIInfoRegisterMemberRemind::class.java)
    }

    private fun validateInput(): Boolean {
        // The phone field is checked first, and at most one toast appears per tap.
        if (!editPhoneNumber.isEditTextValid()) {
            showToast(getString(R.string.ui_error_msg_please_check_phone_number))
            return false
        }
        if (!editPassword.isEditTextValid()) {
            showToast(getString(R.string.warning_password_format))
            return false
        }
        return true

    }

    private fun showRegisteredView() {
        registeredText?.visibility = View.VISIBLE
    }

    private fun sendEvent(category: String?, eventRes: Int) {
        AnalyticsLogger.logEvent(this, getString(eventRes), androidx.core.os.bundleOf("category" to category))
    }

    private fun openForgetPassword() {
        sendEvent(
            getPageName(),
            R.string.event_info_login_launchForgetPasswordActivity
        )
        val intent = Intent(this, UILoginForgetPassword::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Always passes entry 1, whatever entry this screen was opened with.
        intent.putExtra("loginFromWhere", 1)
        startActivity(intent)
    }

    private val viewModel: CarInfoViewModel by viewModels()

    private fun fillPhoneNumber() {
        // The stored number is prefilled only when it passes isValidInput; otherwise the field is
        // left as the layout set it.
        val phone = viewModel.getUserNumber()
                .takeIf { memberId -> memberId.isValidInput() }

        phone?.let { editPhoneNumber.setText(it) }
    }

    private fun loginWithFacebook(facebookInfo: UserProfile) {
        viewModel.viewModelScope.launch {
            showProgressDialog()

            val facebookToken = getString(R.string.facebook_app_id)
            // The billing check gates registration: a null or unsuccessful response skips
            // registerFacebook and goes to handleFacebookResult with null, which shows the
            // cannot-connect toast.
            val resp = viewModel.checkBillingByApi()

            if (resp == null || !resp.isSuccess) {
                handleFacebookResult(null, facebookInfo)
            } else {
                // The token passed to the request is the app id string resource, not a per-user
                // token.
                val request = RegisterFacebookRequest(facebookInfo, facebookToken)
                val result = viewModel.registerFacebook(request)
                handleFacebookResult(result, facebookInfo)
            }
            dismissProgressDialog()
        }
    }

    private fun handleFacebookResult(
        result: LoginCodeResult?,
        facebookInfo: UserProfile?
    ) {
        if (result == null) {
            showToast(getString(R.string.cannot_connect))
            return
        }

        // Code 1 retries login with the FACEBOOK method and the same profile. Any other code
        // reinitialises services, logs the member out and shows the cannot-register toast.
        when (result.resultCode) {
            1 -> {
                login(LoginMethod.FACEBOOK, userProfile = facebookInfo)
            }

            else -> {
                ServiceInitializer().initialize(this)
                MemberNavigationHelper.logout(this)
                showToast(getString(R.string.cannot_register))
            }
        }
    }

    private fun loadLoginOptions() {
        viewModel.saveRouteType(loginFromWhere)
    }

    private fun createPackageInfo(context: Context): PackageInfo? {
        // Returns null when the package manager cannot find this package, so callers must handle a
        // missing version.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    private fun saveAppVersion(context: Context) {
        // Nothing is stored when createPackageInfo returns null. This runs only on the
        // non-subscription path of navigateToMain.
        val packageInfo = createPackageInfo(context)

        packageInfo?.let { info ->
            AppSettings.setVersionUpdateTmAutoFunction(context, info.versionName)
        }
    }

    private fun saveSubscriptionTypes(types: String) {
        AnalyticsLogger.setUserProperty(this, "subscription_types", types)
    }


    private fun openSubscriptionLink() {
        viewModel.viewModelScope.launch {
            val result = viewModel.getOwnerData()
            if (!result.isSuccess) return@launch
            val mergeURL = result.mergeUrl
            // A null or blank URL is ignored rather than passed to the viewer intent.
            if (!mergeURL.isNullOrBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mergeURL))
                intent.startActivityFromIntent(this@UILoginMain)
            }
        }
    }

    private fun showProgressDialog(cancelCallback: Runnable? = null) {
        // Skipped when a dialog is already showing, so nested calls (login started from
        // loginWithFacebook) keep the existing dialog instead of stacking a second one.
        if (canShowDialog()) {
            progressDialog = AppUtils.createRunnableProgressDialog(
                this,
                R.string.ui_dialog_title_start_login,
                R.string.ui_dialog_body_msg_wait,
                cancelCallback
            )
            progressDialog?.show()
        }
    }

    private fun navigateToMain() {
        // Subscription users go to AutoMainActivity; everyone else gets the app version saved and
        // opens MapViewActivity. Both paths finish this screen.
        val intent = if (isSubscriptionUser) {
            AutoMainActivity.createIntent(this)
        } else {
            saveAppVersion(this)
            Intent(this, MapViewActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    private fun login(
        loginType: LoginMethod,
        account: String = "",
        pw: String = "",
        userProfile: UserProfile? = null
    ) {
        viewModel.viewModelScope.launch {
            showProgressDialog()

            val isPhone = loginType.isPhoneLogin()
            val context = applicationContext
            // The login method decides the path: phone passes account and pw, while Facebook
            // passes userProfile with empty strings for account and pw.
            val apiResult =
                viewModel.sendDortaTecInfo(context, loginType, account, pw, userProfile)

            val passCode = apiResult?.passCodeResult

            // A missing response, a missing pass code or a failed code all stop here. The dialog
            // is dismissed before showLoginError, which may start loginWithFacebook and show it
            // again.
            if (apiResult == null || passCode == null || passCode.isFailed()) {
                dismissProgressDialog()
                showLoginError(passCode, userProfile, isPhone)
                return@launch
            }

            // The account fetch must succeed before anything is saved; on failure no login type or
            // credentials are stored.
            val success = viewModel.fetchRegisteredLocalkingAccount()
            if (!success) {
                showToast(getString(R.string.cannot_get_member_data))
                dismissProgressDialog()
                return@launch
            }

            // The login type is saved before the credentials so later reads see a matching pair.
            viewModel.saveLoginType(loginType)
            handleLoginCallback(account, pw, userProfile, isPhone)
            showLoginSuccessToast(isPhone)

            viewModel.getVehicleInfoFromApi()
            viewModel.fetchAndSyncVehicleInfo()
            viewModel.acquireAllSettingsOfGroup()
            viewModel.checkPaymentNotifyCache()

            // Suspends until the sync callback reports a result, or returns at once when the
            // native engine is not loaded. The dialog stays up until then.
            val engineReady = awaitEngineReady()
            dismissProgressDialog()
            handleLoginResult(engineReady, apiResult.updateSubscriptionResult)
            initApplication(application)
        }
    }

    private fun dismissProgressDialog() {
        // Dismissing is also skipped when the activity is finishing or destroyed, avoiding work on
        // a window that is going away.
        if (progressDialog?.isShowing == true && !isFinishing && !isDestroyed)
            progressDialog?.dismiss()

    }

    private fun showLoginError(
        passCode: LoginResponse?,
        userProfile: UserProfile?,
        isPhone: Boolean
    ) {
        // Precedence: a null response gives the network-failure text, a not-found error gives the
        // incorrect-account text, then the server message, then outputMessage, and finally the
        // network-failure text. Example: a non-null response with an empty message and no output
        // message yields the network-failure text.
        fun errorMessage(response: LoginResponse?): String? {
            if (response == null) {
                return getString(R.string.all_connect_network_fail)
            }
            if (response.isNotFoundError()) {
                return getString(R.string.account_or_password_incorrect)
            }
            if (!response.message.isNullOrEmpty()) {
                return response.message
            }
            if (response.hasOutputMessage()) {
                return response.outputMessage ?: getString(R.string.all_connect_network_fail)
            }
            return getString(R.string.all_connect_network_fail)
        }

        // Phone logins only get a toast; the Facebook fallback below applies only to non-phone
        // logins.
        if (isPhone) {
            showToast(errorMessage(passCode) ?: "")
            return
        }

        // A failed non-phone login with a profile falls back to Facebook registration
        if (userProfile != null) {
            loginWithFacebook(userProfile)
            return
        }

        showToast(getString(R.string.all_connect_network_fail))
    }

    private fun handleLoginCallback(
        account: String,
        pw: String,
        userProfile: UserProfile?,
        isPhone: Boolean
    ) {
        // Phone logins store account and password; every other method stores only the profile,
        // which may be null.
        if (isPhone) {
            viewModel.saveLocalkingAccount(account, pw)
        } else {
            viewModel.saveFBProfileSettings(userProfile)
        }
    }

    private fun showLoginSuccessToast(isPhone: Boolean) {
        val toast = if (isPhone) getString(R.string.phone_logined)
        else getString(R.string.facebook_logined)

        showToast(toast)
    }

    private fun exitLogin() {
        // Entry 6 just closes. Otherwise, a caller that is the register reminder gets the map, and
        // all other callers simply close.
        if (loginFromWhere == 6) {
            finish()
            return
        }

        if (isRegisterRemindShown()) {
            navigateToMap()
            return
        }

        finish()
    }

    private fun navigateToMap() {
        val intent = MapViewActivity.createIntent(this, false)
        startActivity(intent)
        finish()
    }

    private fun proceedAfterLogin() {
        // Being logged in here means SubscriptionManager reports a subscription, not only that
        // sign-in succeeded.
        if (isLoggedIn()) {
            navigateToMain()
        } else {
            openSubscriptionPage()
        }
    }

    private fun returnToPreviousPage() {
        // MemberNavigationHelper builds the destination from the entry value, and this screen then
        // closes.
        val intent = MemberNavigationHelper.createIntent(this, loginFromWhere)
        startActivity(intent)
        finish()
    }

    private fun openSubscriptionPage() {
        // When opened from the subscription flow, the screen closes and returns to it instead of
        // stacking a second subscription page.
        if (isFromSubscription) finish()
        else {
            val intent = Intent(this, UINewSubscriptionActivity::class.java)
            subscriptionResult.launch(intent)
        }
    }

    private fun showExitPrompt() {
        getNaviKingApp().showExitDialog(this)
    }

    private suspend fun awaitEngineReady(): LoginResult {
        // When the native engine has not loaded, sync is skipped and ENGINE_NOT_READY is returned.
        // Otherwise the coroutine stays suspended until startSync calls onSuccess or onFailure.
        return if (!viewModel.getNativeLoadStatus()) {
            LoginResult.ENGINE_NOT_READY
        } else suspendCoroutine { continuation ->
            val isReady = isGoogleServicesReady()
            MemberNavigationHelper.startSync(
                this,
                loginFromWhere,
                false,
                isReady,
                object : TaskCallback {
                    override fun onFailure() {
                        continuation.resume(LoginResult.FAILED)
                    }

                    override fun onProgress(l: Long, i: Int) {
                        // Progress hides the login dialog and shows the sync dialog, handing it
                        // this callback so the result still reaches the continuation.
                        dismissProgressDialog()
                        FavoritesManager.showSyncDialog(this@UILoginMain, l, i, this)
                    }

                    override fun onSuccess() {
                        continuation.resume(LoginResult.SUCCESS)
                    }
                }
            )
        }
    }

    private fun handleLoginResult(loginResult: LoginResult, updateSubscription: Boolean) {
        // Only ENGINE_NOT_READY enables the engine. A FAILED sync continues to routing exactly
        // like SUCCESS.
        if (loginResult == LoginResult.ENGINE_NOT_READY) {
            enableEngine(this)
        }

        // Services, the purchase event and the subscription-types user property are only updated
        // when the API response asked for a subscription update.
        if (updateSubscription) {
            startServices()
            notifyLoginSuccess()
            viewModel.getToken().let { saveSubscriptionTypes(it) }
        }

        // Example: entry 35 goes to proceedAfterLogin (main screen or subscription page); entry 18
        // or any other value returns through MemberNavigationHelper.
        when (loginFromWhere) {
            35 -> {
                proceedAfterLogin()
            }

            else -> {
                returnToPreviousPage()
            }
        }
    }

    private fun startServices() {
        ServiceInitializer().startServices(getNaviKingApp())
    }

    private fun notifyLoginSuccess() {
        val permissionHelper = getPermissionHelper()
        permissionHelper.emitNavEvent(UiEvent.PurchaseEvent.PurchaseSuccess)
    }

    private fun enableEngine(context: Context) {
        // The cast requires an Activity; the only shown caller passes this.
        val naviKingApp = (context as Activity).getNaviKingApp()
        naviKingApp.setEngineEnabled(true)
    }

    private fun isLoggedIn(): Boolean {
        return SubscriptionManager.getInstance().isSubscribed(this)
    }

    private fun observeSubscriptionType() {
        val typeLiveData = DeviceTypeWatcher(this).observeDeviceType()
        typeLiveData.observe(this) { updateSubscriptionFlag(it) }
    }

    private fun updateSubscriptionFlag(value: Int?) {
        // Example: 1 or 2 gives true; 0, null or any other number gives false.
        isSubscriptionUser = value != 0 &&
                (value == 1 || value == 2)
    }
}
