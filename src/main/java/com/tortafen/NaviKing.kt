package com.tortafen

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import app.account.billing.PurchaseInfo
import app.common.IntentFactory
import app.common.StartDestination
import app.download.MapCacheCleaner
import app.download3.DownloadClient
import app.engine.EngineStarter
import app.extensions.addClearTopUnlessXiaomi
import app.extensions.getNaviKingApp
import app.extensions.hasPermissionState
import app.extensions.showToast
import app.startup.AppInitializer
import app.startup.SubscriptionManager

import app.shortcut.ShortcutState

import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.BaseSubscriptionFragment
import com.tortafen.ui.download.UIDBDownloadActivity
import com.tortafen.ui.info.UIBrowser
import com.tortafen.ui.info.UIInfoVerUpdate
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.isAppInForeground
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.FileUtils
import com.tortafen.utility.MapFileMigrator
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.MissingFileChecker
import com.tortafen.utility.NotificationHelper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Application entry and initialization controller (Splash/Launch entry).
 *
 * Responsibilities:
 * - Initialize Engine (`EngineStarter`) and wait until ready.
 * - Run DB update flow (`MapCacheCleaner` + UI progress) before routing.
 * - Route to the next Activity based on storage and permission state.
 * - Display Terms Update dialog if required.
 */
class NaviKing : BaseSubscriptionFragment() {

    companion object {
        private val TAG = NaviKing::class.java.simpleName

        /**
         * Returns the version update screen if an update is required, otherwise the map screen.
         */
        fun getStartActivityClass(ctx: Context): Class<*> {
            // This is the same update check that gives VERSION_UPDATE precedence in the resolver.
            if (UIInfoVerUpdate.UpdateChecker.isUpdateRequired(ctx)) {
                return UIInfoVerUpdate::class.java
            }
            return MapViewActivity::class.java
        }

        /**
         * Decides which screen to open after the splash screen.
         */
        private object StartDestinationResolver {
            fun resolveStartDestination(
                application: Application,
                hasLocationPermission: Boolean
            ): StartDestination {
                // The order of these checks sets precedence. A shortcut launch wins over a
                // required update, and location permission routes to the auto main screen before
                // login or subscription are checked.
                if (ShortcutState.isLaunchedFromShortcut()) {
                    return StartDestination.SHORTCUT
                }
                if (UIInfoVerUpdate.UpdateChecker.isUpdateRequired(application)) {
                    return StartDestination.VERSION_UPDATE
                }
                // With permission granted, login state is never consulted.
                if (hasLocationPermission) {
                    return StartDestination.AUTO_MAIN_ACTIVITY
                }
                if (SubscriptionManager.getInstance().isSubscribed(application)) {
                    return StartDestination.MAP_VIEW
                }
                if (MemberNavigationHelper.isLoggedIn(application)) {
                    return StartDestination.SUBSCRIPTION
                }
                // This is reached only when there is no shortcut, no update, no permission, no
                // login and no subscription to show.
                return StartDestination.NEED_LOGIN
            }
        }
    }

    enum class StorageCheckResult {
        CHECK_MISSING_FILE_FAIL, SUCCESS, FAIL;
    }

    // State
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null
    private var termsDialog: Dialog? = null
    private var declareDisagreeDialog: Dialog? = null
    private var showDeclareUpdate = false
    private var pendingMainLaunch = false
    /**
     * Holds the last seen orientation so onConfigurationChanged can tell whether it actually
     * changed.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    /**
     * Waits for the Engine to complete initialization before continuing.
     */
    private fun waitForEngine() {
        EngineStarter(getNaviKingApp()).startEngine {
            launchMainOrDefer()
        }
    }

    /**
     * Clears cached paths, checks the required map files and routes by the result.
     */
    private fun routeByStatus() {
        // Cached paths are cleared first so the file check resolves storage locations again.
        MapStorageManager.clearCachedPaths(this)
        val result = MissingFileChecker.checkRequiredFiles(this)
        when (result) {
            StorageCheckResult.SUCCESS -> {
                onStorageSuccess()
                return
            }

            StorageCheckResult.CHECK_MISSING_FILE_FAIL -> {
                showRetryDialog()
                return
            }

            StorageCheckResult.FAIL -> {
                // A failed check while a download is running goes to the download screen rather
                // than reporting an error.
                if (DownloadClient.getInstance().isDownloading()) {
                    launchDbDownload()
                } else {
                    showErrorDialog()
                }
                return
            }
        }
    }

    /**
     * Migrates map files and routes based on migration result.
     */
    private suspend fun checkStorage() {
        val result = MapFileMigrator.migrateMapFiles(applicationContext)

        when (result) {
            is MapFileMigrator.MigrationResult.MigrationSuccess -> {
                routeByStatus()
                return
            }

            is MapFileMigrator.MigrationResult.MigrationFailure,
            is MapFileMigrator.MigrationResult.Error,
                -> {
                result.toString()
                routeAfterCheck()
                return
            }
        }
    }

    /**
     * Runs DB update flow, updating the progress dialog and displaying a Toast message.
     */
    private suspend fun runUpdateFlow(dispatcher: CoroutineDispatcher = Dispatchers.IO) {
            // The dialog is made on the calling (main) thread: a dialog needs a looper's thread.
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this@NaviKing).apply {
                    setTitle(R.string.new_db_updating)
                    setMessage(getString(R.string.ui_dialog_body_msg_wait))
                    setIndeterminate(false)
                    setCancelable(false)
                }
            }
        // The cleanup runs on the given dispatcher, which is IO unless overridden.
        withContext(dispatcher) {

            val naviTel = getNaviKingApp()
            MapCacheCleaner.cleanUp(
                naviTel,
                {
                    showProgressIfValid()
                },
                {
                    dismissProgress()
                },
                {
                    withContext(Dispatchers.Main) {
                        val msg = getString(R.string.map_data_updating)
                        this@NaviKing.showToast(msg)
                    }
                }
            )
        }
    }

    /**
     * Shows the progress dialog while the activity is still visible.
     */
    private fun showProgressIfValid() {
        // No dialog is shown for a finishing or destroyed activity, or when the app is in the
        // background. A dialog already on screen is not shown again.
        if (isFinishing || isDestroyed) return
        if (!isAppInForeground()) return
        if (progressDialog != null && !progressDialog!!.isShowing()) progressDialog?.show()
    }

    /**
     * Safely dismisses the ProgressDialog.
     */
    private fun dismissProgress() {
        if (progressDialog != null) {
            IntentFactory.dismissDialogSafely(progressDialog!!)
        }
    }

    /**
     * Displays the download error dialog, or a notification when the activity is not visible.
     */
    private fun showErrorDialog() {
        // When the activity cannot host a window, the user is told through a notification instead.
        if (!isAppInForeground() || isFinishing || isDestroyed) {
            NotificationHelper.showNotDownloadedNotification(getApplicationContext())
            return
        }
        // Only one download dialog at a time. The dismiss listener clears the field so a later
        // call can show a new one.
        if (alertDialog != null && alertDialog!!.isShowing()) return
        try {
            val downloadDialog = AlertDialogUtils.buildDownloadDialog(
                this,
                DialogInterface.OnClickListener { dialog, which ->
                    if (AppUtils.hasNetworkConnection(application)) {
                        launchDbDownload()
                        return@OnClickListener
                    }
                    UtilityApi.showToast(this@NaviKing, R.string.ui_download_connect_fail)
                    finish()
                },
                DialogInterface.OnClickListener { dialog, which ->
                    finishAffinity()
                }
            ).create()
            downloadDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog ->
                alertDialog = null
            })
            downloadDialog.show()
            // The field is assigned only after show succeeds. If show throws, alertDialog stays
            // null and the next call retries.
            alertDialog = downloadDialog
        } catch (badTokenException: WindowManager.BadTokenException) {
            badTokenException.printStackTrace()
            NotificationHelper.showNotDownloadedNotification(getApplicationContext())
        }
        catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun showDeclareDisagree() {
        if (declareDisagreeDialog != null && declareDisagreeDialog!!.isShowing()) return

        declareDisagreeDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_declare_disagree)
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            findViewById<TextView>(R.id.btn_return_to_declare)?.setOnClickListener { view ->
                dismiss()
                // Clearing this lets the next Disagree tap build a new dialog instead of hitting
                // the isShowing guard.
                declareDisagreeDialog = null
                showDeclareTerms()
            }

            findViewById<TextView>(R.id.btn_exit_declare)?.setOnClickListener { view ->
                dismiss()
                // Exit closes every activity of the app, not only this one.
                getNaviKingApp().finishAllActivities(this@NaviKing)
            }

            setOnShowListener({ dialogInterface ->
                styleDialog(this, R.dimen.declare_disagree_dialog_vertical_offset)
            })
        }
        declareDisagreeDialog!!.show()
    }

    /**
     * Displays the Terms Update dialog (Agree/Disagree + Terms/Privacy links).
     */
    private fun showDeclareTerms() {
        // The screen is held in portrait while the Terms dialog is up. onTermsAgreed releases it
        // to unspecified.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // A second call while the dialog is visible is ignored. Callers that want a fresh dialog
        // must null termsDialog first.
        if (termsDialog != null && termsDialog!!.isShowing()) return

        termsDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_declare_terms_update)
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            findViewById<TextView>(R.id.tv_declare_update_naviking_terms)?.setOnClickListener { view ->
                val returnUrl = AppSettings.getNaviKingTermsUrl(this@NaviKing)
                launchBrowser(R.string.naviking_terms, returnUrl)
            }

            findViewById<TextView>(R.id.tv_declare_update_privacy_policy)?.setOnClickListener { view ->
                val privacyUrl = AppSettings.getPrivacyPolicyUrl(this@NaviKing)
                launchBrowser(R.string.tortafen_privacy_policy, privacyUrl)
            }

            findViewById<TextView>(R.id.btn_declare_update_agree)?.setOnClickListener { view ->
                onTermsAgreed()
            }

            findViewById<TextView>(R.id.btn_declare_update_disagree)?.setOnClickListener { view ->
                dismiss()
                // The reference is cleared so that returning from the Disagree dialog builds a new
                // Terms dialog.
                termsDialog = null
                showDeclareDisagree()
            }

            setOnShowListener({ dialogInterface ->
                styleDialog(this, R.dimen.declare_terms_update_dialog_vertical_offset)
            })
        }
        termsDialog!!.show()
    }

    /**
     * Shows the description from the fetched purchase info.
     */
    private fun showStateMessage(purchaseInfo: PurchaseInfo) {
        setSubscriptionTypes(purchaseInfo.info.subInfo)
    }

    /**
     * Handles the operation after clicking "Agree" for the Terms.
     */
    private fun onTermsAgreed() {
        // The agreement is persisted before routing, so isDeclareUpdateRequired can reflect it on
        // the next start.
        AppSettings.setDeclareScreenAgreed(this, true)
        termsDialog?.dismiss()
        termsDialog = null
        showDeclareUpdate = false
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        // The flag is cleared before launching, so a second agree tap cannot launch Main twice.
        if (pendingMainLaunch) {
            pendingMainLaunch = false
            launchMain()
        }
    }

    /**
     * Unifies the styling of Terms / Disagree Dialog windows.
     */
    private fun styleDialog(window: Dialog, verticalOffsetDim: Int) {
        val dialogWindow = window.getWindow()
        // A dialog without a window is left unstyled.
        if (dialogWindow == null) return
        // A transparent background lets the layout draw its own shape.
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 0.6 sets how dark the dim is.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialogWindow.setDimAmount(0.6f)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val layoutParams = dialogWindow.getAttributes()
        // With centered gravity, y is an offset from center, so a negative value moves the dialog
        // up. For example, a 24px dimension gives y = -24, placing the dialog 24px above center.
        layoutParams.y = -getResources().getDimensionPixelSize(verticalOffsetDim)
        dialogWindow.setAttributes(layoutParams)
    }

    /**
     * Loads the last saved storage status message, if available.
     */
    private fun loadStoredValue(): String? =
        SubscriptionManager.getPriceInfo(this)?.subInfo

    /**
     * When storage status is confirmed, proceeds to wait for the Engine to be ready before routing.
     */
    private fun onStorageSuccess() {
        // If the engine is not running, it is started and routing continues from its ready
        // callback. Otherwise routing continues at once.
        if (!EngineService.isEngineActive()) {
            waitForEngine()
            return
        }
        launchMainOrDefer()
    }

    /**
     * Handles routing after migration fails or errors out. Routes to the download flow if a download is in progress; otherwise, displays the error dialog.
     */
    fun routeAfterCheck() {
        if (DownloadClient.getInstance().isDownloading()) {
            launchDbDownload()
            return
        }

        // Show the error dialog only while the activity is visible
        if (isAppInForeground() && !isFinishing && !isDestroyed) {
            showErrorDialog()
        }
    }

    /**
     * Routes to Main unless the Terms dialog is still pending.
     */
    private fun launchMainOrDefer() {
        // While the Terms dialog is required, routing is parked in pendingMainLaunch.
        // onTermsAgreed resumes it, so Main never opens over an unanswered Terms dialog.
        if (showDeclareUpdate) {
            pendingMainLaunch = true
            return
        }
        launchMain()
    }

    private fun launchBrowser(titleRes: Int, url: String) {
        val intent = UIBrowser.newIntent(this, getString(titleRes), url, false)
        startActivity(intent)
    }

    /**
     * Launches the DB download activity.
     */
    private fun launchDbDownload() {
        val intent = UIDBDownloadActivity.createIntent(
            this,
            2,
            1
        )
        // NEW_TASK together with CLEAR_TASK leaves the download activity as the only activity in
        // its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addClearTopUnlessXiaomi()
        startActivity(intent)
    }

    /**
     * Routes to the corresponding main screen from StartDestinationResolver, then finishes the current Activity.
     */
    private fun launchMain() {
        val application = getNaviKingApp()
        val hasLocationPermission = hasPermissionState()
        val resolveStartDestination =
            StartDestinationResolver.resolveStartDestination(
                application,
                hasLocationPermission
            )
        val mainIntent = IntentFactory.createIntent(resolveStartDestination, application)
        startActivity(mainIntent)
        // Finishing keeps the splash screen out of the back stack.
        finish()
    }

    /**
     * Loads the subscription status when the Splash screen starts, then runs the DB update flow and routes to the next Activity.
     */
    private fun startInit() {
        // The stored status is shown first so text appears before the fetch returns.
        showStoredMessage()

        AppInitializer().let { init ->
            if (!init.isSubscribed(getApplication())) {
                setSubscriptionTypes(getString(R.string.no_storage_value))
            } else Unit
            init.fetchSubscriptionInfo(getApplication()) { info ->
                showStateMessage(info)
            }
        }

        lifecycleScope.launch {
            runUpdateFlow()
            // This resource flag selects the migration path (checkStorage) before the file check.
            if (!getResources().getBoolean(R.bool.is_pad_map_download)) {
                routeByStatus()
            } else {
                checkStorage()
            }
        }
    }

    /**
     * If available, immediately displays the last known storage status message.
     */
    private fun showStoredMessage() {
        val lastMessage = loadStoredValue()
        if (lastMessage != null) setSubscriptionTypes(lastMessage)
    }

    /**
     * Displays a retry dialog for failed file checks.
     */
    private fun showRetryDialog() {
        try {
            // In the background this returns without a dialog or notification.
            if (!isAppInForeground()) return
            DialogFactory
                .createMissingFileDialog(
                    this,
                    DialogInterface.OnClickListener { dialog, which ->
                        FileUtils.deleteRecursively(MapStorageManager.getMapRoot(this))
                        launchDbDownload()
                    }
                )
                .show()
        } catch (badTokenException: WindowManager.BadTokenException) {
            badTokenException.printStackTrace()
        }
        catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // --- Lifecycle ---

    /**
     * Sets up the splash screen, shows the Terms dialog if required and starts initialization.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientation = getResources().getConfiguration().orientation
        setContentView(R.layout.app_splash_screen)
        // Either the launch extra or the stored setting is enough to require the Terms dialog.
        showDeclareUpdate =
            getIntent().getBooleanExtra("extra_show_declare_update", false)
                    || AppSettings.shouldShowDeclareUpdate(this)
        // The Terms dialog is shown before startInit, so showDeclareUpdate is already set when the
        // engine or storage callbacks reach launchMainOrDefer.
        if (showDeclareUpdate) showDeclareTerms()
        startInit()
    }

    /**
     * Handles configuration changes (Orientation) and automatically reopens the Terms dialog if it was already showing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The last orientation is compared so other configuration changes do not rebuild the
        // dialog.
        val orientationChanged = orientation != newConfig.orientation
        orientation = newConfig.orientation
        if (orientationChanged && termsDialog != null && termsDialog!!.isShowing() && !isFinishing) {
            // The dialog is dropped and rebuilt so it is laid out for the new orientation.
            // termsDialog is nulled first because showDeclareTerms returns early while a dialog is
            // held and showing.
            termsDialog!!.dismiss()
            termsDialog = null
            showDeclareTerms()
        }
    }

    /**
     * Dismisses the progress dialog to avoid leaking the window.
     */
    override fun onPause() {
        super.onPause()
        // The progress dialog is dismissed whenever the activity pauses. showProgressIfValid may
        // show it again later.
        if (progressDialog != null) IntentFactory.dismissDialog(progressDialog!!)
    }

    /**
     * Dismisses both dialogs and clears their references to prevent memory leaks.
     */
    override fun onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so no window outlives the activity.
        termsDialog?.dismiss()
        declareDisagreeDialog?.dismiss()
        termsDialog = null
        declareDisagreeDialog = null
        super.onDestroy()
    }
}
