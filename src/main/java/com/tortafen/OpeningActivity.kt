/*
 * Acts as the app's entry screen. On create it applies the theme, lets the startup helper decide
 * whether to record the launch intent in ShortcutState, and starts the app through that helper. On
 * each start it either shows a dialog that finishes the screen, or checks the permission status,
 * may ask for notification permission, then initializes components and opens the next screen.
 * createNextIntent picks that screen from the declaration agreement and the helper's readiness and
 * data-copy checks. LaunchHelper holds the intent flag sets used here and by other screens to
 * reenter this activity.
 */
package com.tortafen

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.booking.NaviStartupHelper
import app.extensions.getNaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseSubscriptionFragment
import com.tortafen.ui.UIDeclareActivity
import com.tortafen.ui.UiPermissionActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.CallResult
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.PermissionUtil
import com.tortafen.utility.TaskHelper
import app.shortcut.ShortcutState

class OpeningActivity : BaseSubscriptionFragment() {

    /**
     * One helper instance is shared by the startup, readiness, data-copy, cache, extras and
     * native-library calls below, so all of them act on the same object.
     */
    private val flowHelper = NaviStartupHelper()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. The result is ignored: granted or denied, startup
     * continues through runStartAction.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }

    /**
     * Kept as a lambda so the permission callback and the paths that skip the request all continue
     * startup through the same call.
     */
    private val startAction = {
        launchNextScreen()
    }

    companion object {
        /**
         * Restarts this screen as the root of a cleared task; NO_HISTORY keeps it out of the back
         * stack once it opens the next screen.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, OpeningActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )

                // NEW_TASK is added only when TaskHelper says the caller needs it; startLauncher
                // below builds the same intent without this check.
                val newTask = TaskHelper.needsNewTask(activity)
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            activity.startActivity(intent)
        }

    }

    private fun runStartAction() {
        startAction.invoke()
    }

    /**
     * 依照啟動條件決定下一步目標畫面。
     */
    private fun launchNextScreen() {
        // Components are initialized and the helper cache is cleared before the target is chosen,
        // so the readiness and data-copy checks in createNextIntent run after both steps.
        getNaviKingApp().initAllComponents()

        prepareFlow()

        val intent = createNextIntent(this)
        startActivity(intent)
    }

    /**
     * 依照啟動需求建立下一個要開啟的 Activity。
     */
    private fun createNextIntent(context: Context): Intent {

        // The checks run in a fixed priority: declaration agreement first, then route readiness,
        // then the data-copy need, with the storage-flagged NaviKing intent as the fallback.
        // Example: agreed, not ready and copy needed gives Android11StorageActivity with no extra
        // flags; agreed, not ready and no copy needed gives NaviKing with the storage flags and
        // possibly the update extra.
        val declareAccepted = AppSettings.isDeclareScreenAgreed(context)

        val firstLaunch = isFirstLaunch(context)

        if (!declareAccepted) {
            return UIDeclareActivity.createIntent(context).apply {
                LaunchHelper.setDeclareFlags(this)
            }
        }

        if (isAppReady()) {
            return Intent(context, NaviKing::class.java).apply {
                LaunchHelper.setNaviFlags(this)
                addUpdateExtra(this, context)
            }
        }

        if (firstLaunch) {
            return Intent(context, Android11StorageActivity::class.java)
        }

        return Intent(context, NaviKing::class.java).apply {
            LaunchHelper.setStorageFlags(this)
            addUpdateExtra(this, context)
        }
    }

    /**
     * Each set method calls setFlags, which overwrites every flag already on the intent, so it
     * must run before any addFlags on the same intent. The navi and declare sets are the same
     * combination; the storage set uses SINGLE_TOP and RESET_TASK_IF_NEEDED in place of NEW_TASK
     * and CLEAR_TOP.
     */
    object LaunchHelper {
        fun setNaviFlags(intent: Intent) {
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }

        fun setDeclareFlags(intent: Intent) {
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }

        fun setStorageFlags(intent: Intent) {
            intent.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }

        fun startLauncher(activity: Activity) {
            val intent = Intent(activity, OpeningActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            }
            activity.startActivity(intent)
        }

        /**
         * Builds a launcher-style MAIN intent; assigning flags replaces anything set earlier, so
         * NO_ANIMATION has to be added after that assignment.
         */
        fun restartAsLauncher(activity: Activity) {
            val intent = Intent(activity, OpeningActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * 啟動流程的基礎準備。
     */
    fun prepareFlow() {
        flowHelper.clearCache()
    }

    /**
     * 檢查是否需要先開啟 Android11StorageActivity。
     */
    fun isFirstLaunch(context: Context): Boolean {
        return flowHelper.needsDataCopy(context)
    }

    /**
     * 檢查應用程式是否已準備好進入主導航流程。
     */
    fun isAppReady(): Boolean {
        return flowHelper.isRouteReady()
    }

    /**
     * 由 helper 依 intent 決定是否執行 execute。
     */
    fun runWithIntent(intent: Intent?, execute: () -> Unit) {
        // Passes the launch intent and the callback to the helper, which alone decides whether the
        // callback runs.
        flowHelper.runIfHasExtras(intent, execute)
    }

    /**
     * 依需求把更新提示 flag 附加到下一個啟動 Intent。
     */
    private fun addUpdateExtra(intent: Intent, context: Context) {
        // The extra is written only when an update should be shown; otherwise it is absent from
        // the intent.
        val needUpdate = AppSettings.shouldShowDeclareUpdate(context)
        if (needUpdate) {
            intent.putExtra("extra_show_declare_update", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme_withoutActionBar)
        super.onCreate(savedInstanceState)

        // When the helper runs this callback, ShortcutState is updated from this activity's
        // intent.
        runWithIntent(intent) {
            handleLaunchIntent()
        }

        initApplication(getNaviKingApp())
    }

    private fun handleLaunchIntent() {
        ShortcutState.update(intent)
    }

    override fun onStart() {
        super.onStart()

        // If the helper's native-library call returns true, a dialog whose button finishes this
        // activity replaces the rest of startup; otherwise routing continues.
        val requiresSplash = isSplashRequired()
        if (requiresSplash) {
            DialogFactory.createLoadSoDialog(this) { _, _ ->
                finish()
            }.show()
            return
        }

        routeByPermissionState()
    }

    private fun onPermissionResult(isGranted: Boolean) {
        runStartAction()
    }

    fun initApplication(application: NaviKingApp) {
        flowHelper.startApp(application)
    }

    private fun routeByPermissionState() {
        // EmptyResult leads to the notification step and then startup; CodeResult opens
        // UiPermissionActivity; any other result does nothing here.
        val callResult = PermissionUtil.getPermissionStatus(this)
        if (callResult is CallResult.EmptyResult) {
            requestNotificationPermission {
                runStartAction()
            }
        } else if (callResult is CallResult.CodeResult) {
            startActivity(UiPermissionActivity.createIntent(this))
        }
    }

    /**
     * A stored setting to ignore the alert skips straight to onGranted. Otherwise the checker
     * state picks one path: if a rationale should be shown, a dialog appears whose confirm
     * launches the request and whose cancel continues without asking; with no rationale the
     * request launches directly; if the permission is already usable, startup continues at once.
     */
    private fun requestNotificationPermission(onGranted: () -> Unit) {
        if (AppSettings.isIgnoreNotificationAlert(this)) {
            onGranted.invoke()
            return
        }

        val request = { launchPermissionRequest() }

        val checker = PermissionUtil.NotificationPermissionChecker
        when (with(checker) { checkNotificationPermission() }) {
            PermissionUtil.NotificationPermissionChecker.NotificationPermissionState.NO_PERMISSION_AND_SHOULD_SHOW_RATIONALE -> {
                showNotificationDialog(request, onGranted)
            }

            PermissionUtil.NotificationPermissionChecker.NotificationPermissionState.NO_PERMISSION_AND_SHOULD_NOT_SHOW_RATIONALE -> {
                request.invoke()
            }

            PermissionUtil.NotificationPermissionChecker.NotificationPermissionState.CAN_PERFORM_ACTION -> {
                onGranted.invoke()
            }
        }
    }

    private fun showNotificationDialog(onAccept: () -> Unit, onDecline: () -> Unit) {
        AlertDialogUtils.createMessageDialog(
            this, "是否開啟通知", "開啟通知可以讓你收到新消息",
            R.string.dlg_btn_confirm, R.string.dlg_btn_cancel,
            { _, _ -> onAccept.invoke() },
            { _, _ -> onDecline.invoke() },
            true
        ).show()
    }

    private fun launchPermissionRequest() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * 決定是否要顯示對話框並中止後續啟動流程。
     */
    fun isSplashRequired(): Boolean {
        return flowHelper.loadNativeLibrary()
    }

}
