/*
 * Runs the map-database download screen. While the activity is STARTED it collects
 * DownloadViewModel's uiState and eventFlow: updateUi redraws the ViewFlipper page, the
 * DBListViewWidget rows and the bottom button from each state, and handleEvent turns one-shot
 * events into dialogs, analytics calls or navigation. The bottom button, the back key and the home
 * button read the current uiState value, may show storage, leave or done dialogs, and then call
 * back into the view model. Dialogs shown through showInActivityScope are kept in a list so
 * onDestroy can dismiss them. AppSettings.RestartState flags are reset on leaving and set when a
 * done dialog cannot be shown, then checked again in onResume.
 */
package com.tortafen.ui.download

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.api.utility.UtilityApi
import com.tortafen.n5.download.DBListViewWidget
import com.tortafen.naviking.telemetrics.R
import com.tortafen.OpeningActivity
import com.tortafen.ui.download.DownloadViewModel.BottomButtonUiConfig
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.AppForegroundChecker
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.FileMoveTask
import app.download3.DownloadClient as DownloadServiceManager
import com.tortafen.utility.AnalyticsHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 地圖下載主頁面 Activity。
 *
 * 於 STARTED lifecycle 期間收集 ViewModel 的 state 與 event，並據以更新畫面。
 */
class UIDBDownloadActivity : HiltBaseDownloadActivity() {

    // UI Layouts
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var linearLayoutTitleVR: LinearLayout
    private lateinit var linearLayoutTitleMap: LinearLayout
    private lateinit var listView: DBListViewWidget
    private lateinit var bottomButton: Button
    private lateinit var adBanner: ImageView
    /**
     * Hash of the pendingDownloads list last pushed into listView. Starting at 0 means the first
     * non-empty list is pushed unless its own hash happens to be 0.
     */
    private var lastStateHash = 0
    private lateinit var layoutAppUpdateBanner: View
    private lateinit var tvAppUpdateMessage: TextView
    private lateinit var tvCurrentMapVersion: TextView
    private var bannerShown = false
    /**
     * Created lazily through the factory, so the first access must come after the activity has its
     * Application.
     */
    private val viewModel: DownloadViewModel by viewModels {
        DownloadViewModel.createFactory(application)
    }

    // State management
    private var currentState: DownloadState = DownloadState.UNKNOWN
    /**
     * Holds every dialog shown through showInActivityScope; each one removes itself on dismiss,
     * and onDestroy dismisses whatever is left.
     */
    private val dialogs = mutableListOf<AlertDialog>()
    /**
     * Makes the network check and download start run on the first onResume of this instance only,
     * not on every return from the background.
     */
    private var firstResume = true

    /**
     * 下載狀態枚舉
     */
    enum class DownloadState(private val code: Int) {
        /**
         * The codes skip 7 and 8.
         */
        CHECK_VERSION(0),          // 檢查版本
        SHOW_CONFIRM(1),          // 顯示下載確認按鈕
        SHOW_CANCEL(2),           // 顯示刪除下載(取消)按鈕
        SHOW_CONTINUE(3),         // 顯示繼續下載按鈕
        NO_NEW_VERSION(4),        // 已是最新版本
        UNZIP_PROCESSING(5),      // 解壓縮檔案
        SETUP_DONE(6),           // 解壓縮完成
        APP_DOWNLOAD_DONE(9),    //APP 下載完成
        RESTART_TO_DOWNLOAD(10),  // 重新啟動下載
        CLOSE_TO_DOWNLOAD(11),    // 關閉下載
        TRANSFERRING(12),
        WAITING_FOR_WIFI(13),     // 等待 WiFi 連線
        UNKNOWN(-1);

        companion object
    }

    /**
     * 下載頁面類型
     */
    enum class DownloadPage(private val code: Int) {
        /**
         * updateUi uses getCode directly as the ViewFlipper child index, so these numbers must
         * match the order of the flipper's children in the layout.
         */
        PROGRESS_BAR(0),      // 進度條
        DOWNLOAD(1),          // 下載訊息列表
        LATEST_VERSION(2),    // 已是最新版本
        NO_RESPONSE_DATA(3);  // 網路無回應

        fun getCode(): Int = code
    }

    override fun getLayoutResId(): Int = R.layout.db_download_n5

    override fun getPageName(): String = getString(R.string.ga_category_db_map_page_status)

    override fun onReady() {
        bottomButton.setOnClickListener { onBottomButtonClicked() }
    }

    /**
     * The ad banner height is derived from the display size, so it is recomputed whenever the
     * configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateAdBannerHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This only registers the collectors; they start when the lifecycle reaches STARTED and
        // are cancelled at STOPPED. onReady and applyTitleVisibility touch lateinit views, so
        // initViews must have run by this point, or an UninitializedPropertyAccessException is
        // thrown.
        collectUiState()
        onReady()
        applyTitleVisibility()

        // 清除舊版本的下載狀態
        try {
            // A failure here is reported to Crashlytics instead of aborting onCreate.
            AppSettings.RestartState.reset(this)
        } catch (e: Exception) {
            logError("clearObsoleteDownloadFlags error", e)
        }
    }

    override fun onDestroy() {
        // Iterates over a copy, because dismiss fires the listener from showInActivityScope that
        // removes the dialog from dialogs; looping over the live list would throw
        // ConcurrentModificationException.
        dialogs.toList().forEach { dialog ->
            try {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                logError("onDestroy: dismiss dialog failed", e)
            }
        }
        dialogs.clear()

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the default finish never runs and
        // handleBackPressed decides everything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // checkPendingDialogs runs on every resume, so a done or restart dialog deferred while the
        // app was in the background appears when the user returns.
        if (firstResume) {
            firstResume = false
            checkNetworkAndStartDownload()
        }
        checkPendingDialogs()
    }

    override fun initViews() {
        super.initViews()
        // Initialize UI elements
        viewFlipper = findViewById(R.id.viewFlipper)
        linearLayoutTitleVR = findViewById(R.id.linearlayout_title_vr)
        linearLayoutTitleMap = findViewById(R.id.linearlayout_title_map)
        listView = findViewById(R.id.listView_download)
        bottomButton = findViewById(R.id.button)
        adBanner = findViewById(R.id.ad_banner)
        layoutAppUpdateBanner = findViewById(R.id.layout_app_update_banner)
        tvAppUpdateMessage = findViewById(R.id.tv_app_update_message)
        tvCurrentMapVersion = findViewById(R.id.tv_current_map_version)
    }

    /**
     * Returns early on a null bundle, but the values are read from intent extras, not from
     * arguments. Missing extras fall back to false, 0 and 0.
     */
    override fun parseArgs(arguments: Bundle?) {
        if (arguments == null) return

        val disableBottomButton = intent.getBooleanExtra(
            "bundle_disable_bottom_btn",
            false
        )

        val mapType = MapType.fromCode(
            intent.getIntExtra(
                "bundle_download_type",
                0
            )
        )

        val fromWhere = ScreenState.fromCode(
            intent.getIntExtra(
                "bundle_from_where",
                0
            )
        )

        val isPadMapDownload = resources.getBoolean(R.bool.is_pad_map_download)

        // The disable-bottom-button extra becomes isUpdateMode, which later decides whether
        // leaving only finishes this activity or kills the app.
        viewModel.setDownloadCategory(
            isUpdateMode = disableBottomButton,
            downloadCategory = mapType,
            entrySource = fromWhere,
            isPadMapDownload = isPadMapDownload
        )
    }

    private fun collectUiState() {
        // The two child launches collect concurrently, so a slow updateUi never delays event
        // handling, and the reverse.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 收集 UI 狀態
                launch {
                    viewModel.uiState.collect { state ->
                        updateUi(state)
                    }
                }

                // 收集事件
                launch {
                    viewModel.eventFlow.collect { event ->
                        handleEvent(event)
                    }
                }
            }
        }
    }

    /**
     * 處理返回按鍵
     */
    private fun handleBackPressed() {
        val state = viewModel.uiState.value

        // Pad flavour: SHOW_CANCEL and TRANSFERRING go through the confirm-or-leave logic, and
        // SETUP_DONE asks for a restart only when this is the task root and isLastActivityInTask
        // is false. Other builds show the done dialog when the download client reports it is
        // already downloaded; otherwise they go through handleBottomAction.
        when {
            state.isPadMapDownload -> {
                when (state.bottomButtonStatus) {
                    DownloadState.SHOW_CANCEL,
                    DownloadState.TRANSFERRING -> {
                        handleBottomAction()
                    }
                    DownloadState.SETUP_DONE -> {
                        if (isTaskRoot && !isLastActivityInTask()) {
                            showDownloadDoneDialog()
                            return
                        }
                        finish()
                    }
                    else -> handleBackAction()
                }
            }
            DownloadServiceManager.getInstance().isAlreadyDownloaded -> {
                // 下載完成
                if (isTaskRoot) {
                    showDownloadDoneDialog()
                    return
                }
                finish()
            }
            else -> handleBottomAction()
        }
    }

    /**
     * 處理離開動作
     */
    private fun handleBackAction() {
        // Only an OPENING entry gets special handling. If a download is running or the view model
        // forbids going back, the task is moved to the background and this activity finishes.
        // Otherwise, or on any exception, UtilityApi.forceCloseTask is called.
        when (viewModel.uiState.value.entrySource) {
            ScreenState.OPENING -> {
                try {
                    if (DownloadServiceManager.getInstance().isDownloading() ||
                        !viewModel.isBackAllowed()
                    ) {
                        try {
                            moveTaskToBack(true)
                        } catch (ignored: Exception) {
                        }
                        finish()
                    } else {
                        UtilityApi.forceCloseTask()
                    }
                } catch (e: Exception) {
                    UtilityApi.forceCloseTask()
                }
            }
            else -> finishOrExit()
        }
    }

    /**
     * 關閉 Activity 或應用程式
     */
    private fun finishOrExit() {
        // In update mode only this activity closes; in any other mode the whole app is killed.
        if (viewModel.uiState.value.isUpdateMode) {
            finish()
        } else {
            AppUtils.killApp()
        }
    }

    /**
     * 離開頁面前依下載狀態決定直接離開或先詢問
     */
    private fun handleBottomAction() {
        val state = viewModel.uiState.value

        // Pad flavour: leaving without a prompt is allowed when an app update is available or the
        // view model allows going back; otherwise the user is asked.
        if (state.isPadMapDownload) {
            val isAppUpdate = state.appUpdateAvailable
            val isBackAllowed = viewModel.isBackAllowed()

            if (isAppUpdate || isBackAllowed) {
                AppSettings.RestartState.reset(this)
                handleBackAction()
            } else {
                showLeaveDownloadDialog()
            }
            return
        }

        val current = state.bottomButtonStatus

        // Non-pad flavour: a running, transferring or unzipping download always prompts, and so
        // does a refusal from isBackAllowed. Only the remaining case resets the restart flag and
        // leaves.
        if (current == DownloadState.SHOW_CANCEL ||
            current == DownloadState.TRANSFERRING ||
            current == DownloadState.UNZIP_PROCESSING
        ) {
            showLeaveDownloadDialog()
            return
        } else if (!viewModel.isBackAllowed()) {
            showLeaveDownloadDialog()
            return
        }

        // 清除下載狀態
        AppSettings.RestartState.reset(this)
        handleBackAction()
    }

    /**
     * 顯示下載中離開頁面的確認對話框
     */
    private fun showLeaveDownloadDialog() {
        // The first callback leaves with the download still running, after unbinding. The second
        // pauses the download, then leaves.
        DialogFactory.createLeaveDownloadDialog(
            this,
            { dialog, _ -> onLeaveConfirmed(dialog) },
            { dialog, _ -> onStopAndLeaveConfirmed(dialog) }
        ).showInActivityScope()
    }

    private fun onLeaveConfirmed(dialog: DialogInterface) {
        dialog.dismiss()
        // Unbinds this activity from the download client without pausing anything, unlike
        // onStopAndLeaveConfirmed.
        DownloadServiceManager.getInstance().unbind(this)
        leaveDownloadPage()
    }

    private fun onStopAndLeaveConfirmed(dialog: DialogInterface) {
        dialog.dismiss()
        AppSettings.RestartState.reset(this)
        viewModel.pauseDownload()
        // handleBackAction runs 500 ms after pauseDownload is called, so its isDownloading check
        // happens later than the pause request. lifecycleScope cancels this if the activity is
        // destroyed first.
        lifecycleScope.launch {
            delay(500)
            handleBackAction()
        }
    }

    private fun leaveDownloadPage() {
        AppSettings.RestartState.reset(this)
        // From OPENING the task only goes to the background and this activity stays alive; any
        // other entry finishes it.
        if (viewModel.uiState.value.entrySource == ScreenState.OPENING) {
            moveTaskToBack(true)
            return
        }
        finish()
    }

    /**
     * 顯示取消下載對話框
     */
    private fun showCancelDownloadDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_db_cancel_download_title)
            .setMessage(R.string.ui_db_cancel_download_message)
            .setPositiveButton(R.string.ui_db_cancel_download_remove) { dialog, _ ->
                onCancelRemoveConfirmed(dialog)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                onCancelDismissed(dialog)
            }
            .showInActivityScope()
    }

    /**
     * AlertDialog buttons dismiss their dialog after the listener runs, so no explicit dismiss is
     * needed here.
     */
    private fun onCancelRemoveConfirmed(dialog: DialogInterface) {
        clearDownloadAndExit()
    }

    private fun onCancelDismissed(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * 清除下載
     */
    private fun clearDownloadAndExit() {
        // Nothing here finishes the activity. The screen stays open and changes according to the
        // states the view model emits after cancelAndDeleteDownload.
        AppSettings.RestartState.reset(this)
        viewModel.cancelAndDeleteDownload()
        MapStorageManager.refreshStorage(this)
    }

    /**
     * 顯示下載完成對話框
     */
    private fun showDownloadDoneDialog() {
        // 檢查 Activity 狀態
        if (isFinishing || !AppForegroundChecker.isForeground(this)) {
            AppSettings.RestartState.markRestartPending(this)
            return
        }

        val messageRes = if (resources.getBoolean(R.bool.is_pad_map_download)) {
            R.string.dialog_download_db_finish_msg
        } else {
            R.string.dialog_download_db_done_msg
        }

        // Not cancelable and has a single button, so the only way out of this dialog is the
        // restart path.
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_download_db_done_title)
            .setMessage(messageRes)
            .setCancelable(false)
            .setNegativeButton(R.string.dialog_download_db_done_btn_restart) { dialog, _ ->
                onRestartConfirmed(dialog)
            }
            .showInActivityScope()
    }

    private fun onRestartConfirmed(dialog: DialogInterface) {
        AppSettings.RestartState.reset(this)

        // The page switches to LATEST_VERSION right away. The 100 ms delay below lets that state
        // be applied before the activity finishes or the process dies.
        viewModel.setTargetState(DownloadPage.LATEST_VERSION)

        lifecycleScope.launch {
            delay(100)

            // Pad flavour: storage is refreshed, this activity finishes, and OpeningActivity is
            // started. Other builds kill their own process and call System.exit.
            if (resources.getBoolean(R.bool.is_pad_map_download)) {
                MapStorageManager.refreshStorage(this@UIDBDownloadActivity)
                finish()
                OpeningActivity.start(this@UIDBDownloadActivity)
            } else {
                Process.killProcess(Process.myPid())
                System.exit(0)
            }
        }

        // Runs immediately, before the delayed block above.
        dialog.dismiss()
    }

    private fun handleEvent(event: DownloadEvent) {
        when (event) {
            is DownloadEvent.ShowDownloadReadyUi -> {
                val title = event.intro
                val totalSize = event.totalBytes
                val version = event.version
                showDownloadReady(title, totalSize, version)
            }

            is DownloadEvent.ShowWaitingNetwork -> {
                showNoNetworkDialog()
            }

            is DownloadEvent.ShowCancel -> {
                showCancelDownloadDialog()
            }

            is DownloadEvent.SetupComplete -> {
                showDownloadDoneDialog()
            }

            is DownloadEvent.CopyToLocalFailed -> {
                // A failed copy to local storage goes back into the restart flow instead of
                // showing an error.
                startDownloadAfterDelay()
            }
            is DownloadEvent.Close -> {
                finish()
            }
            is DownloadEvent.ShowMobileDataConfirm -> {
                // Shows Google Play asset delivery's cellular-data confirmation, not a storage
                // permission prompt.
                requestStoragePermission()
            }
            is DownloadEvent.CopyToLocalSuccess -> {
                trackDownloadSuccess()
            }
            is DownloadEvent.TrackPadFail -> {
                trackDownloadFail(event.errorCode, event.stage, event.label)
            }
            is DownloadEvent.ShowInternalStorageInsufficient -> {
                showInsufficientStorageDialog(
                    requiredBytes = event.requiredBytes,
                    availableBytes = event.availableBytes
                )
            }
            is DownloadEvent.TrackCdnFallbackStart -> {
                trackFallbackClick(event.originalPadErrorCode)
            }
            is DownloadEvent.ShowAppUpdate -> {
                // Only switches the page. The banner then appears in updateBanner if
                // uiState.appUpdateAvailable is true.
                viewModel.setTargetState(
                    DownloadPage.LATEST_VERSION
                )
            }
        }
    }

    private fun startDownloadAfterDelay() {
        // After prepareRestart and 500 ms, the download size decides the path. A positive size
        // shows the list page with a RESTART_TO_DOWNLOAD button. Zero or less clears pending
        // items, shows the progress page and starts again.
        viewModel.prepareRestart()
        lifecycleScope.launch {
            delay(500)
            val dbDownloadKb = viewModel.uiState.value.downloadSize
            if (dbDownloadKb > 0) {
                viewModel.setTargetState(
                    DownloadPage.DOWNLOAD
                )
                // Sets the button directly without updating bottomButton.tag, so updateUi repaints
                // it only when bottomButtonStatus differs from the tag.
                updateBottomButton(DownloadState.RESTART_TO_DOWNLOAD, true, true)
            } else {
                viewModel.clearPendingDownloads()
                setPreparingState(true)
                viewModel.startOrResume()
            }
        }
    }

    private fun trackNormalDownloadStart() {
        trackEventByRes(R.string.ga_category_update_db_map, R.string.ga_event_db_map_normal_download)
    }

    private fun trackFallbackClick(originalPadErrorCode: Int) {
        trackEvent(
            getString(R.string.ga_category_update_db_map),
            getString(R.string.ga_event_db_cdn_click_start),
            "from=pad_fallback|original_error=$originalPadErrorCode"
        )
    }

    private fun trackEntryEvent() {
        trackEvent(
            getString(R.string.ga_category_update_db_map),
            getString(R.string.ga_event_db_pad_click_start),
            "entry=${stateName(viewModel.uiState.value.entrySource)}"
        )
    }

    /**
     * The provider message wins, then the stage, then the bare code. For example errorCode 7,
     * stage "unzip" and an empty message give "stage=unzip|error_code=7". With the stage also
     * empty, the label is "error_code=7".
     */
    private fun trackDownloadFail(errorCode: Int, stage: String, providerMessage: String) {
        val label = if (providerMessage.isNotEmpty()) {
            providerMessage
        } else if (stage.isNotEmpty()) {
            "stage=$stage|error_code=$errorCode"
        } else {
            "error_code=$errorCode"
        }

        trackEvent(
            getString(R.string.ga_category_update_db_map),
            getString(R.string.ga_event_db_pad_fail),
            label
        )
    }

    private fun trackDownloadSuccess() {
        trackEvent(
            getString(R.string.ga_category_update_db_map),
            getString(R.string.ga_event_db_pad_success),
            "result=success"
        )
    }

    /**
     * Checked against FileInfo.category in applyProcessingStateToListView; rows with category 10
     * or 11 keep their normal views.
     */
    private fun isIgnorableErrorCode(errorCode: Int): Boolean {
        return errorCode == 10 || errorCode == 11
    }

    private fun stateName(state: ScreenState): String {
        // The when has no else branch, so it compiles only while these three cases cover
        // ScreenState; any new value needs its own label here.
        return when (state) {
            ScreenState.OPENING -> "Opening"
            ScreenState.SETTINGS -> "Settings"
            ScreenState.UNKNOWN -> "Unknown"
        }
    }

    /**
     * Compares the two free-space readings from MapStorageManager. It is true only when they
     * differ and the second is positive: 5 GB against 8 GB gives true, and equal values or a
     * second value of 0 give false.
     */
    private fun hasVersionChange(): Boolean {
        val currentVersion = MapStorageManager.getFreeSpace(this)
        val newVersion = MapStorageManager.getStorageFreeSpace(this)
        return currentVersion != newVersion && newVersion > 0
    }

    /**
     * 檢查網路狀態並開始下載
     */
    private fun checkNetworkAndStartDownload() {
        // Storage is checked first, so on API 29 and lower with the pad flavour a storage refresh
        // happens before any start or resume.
        ensureStorageRoot()

        // 檢查網路連接
        if (AppUtils.hasNetworkConnection(this)) {
            viewModel.startOrResume()
            return
        }

        // 沒有網路
        viewModel.setTargetState(
            DownloadPage.NO_RESPONSE_DATA
        )
        UtilityApi.showToast(this, getString(R.string.not_connect_internet))
    }

    /**
     * 確保已選取儲存根目錄
     */
    private fun ensureStorageRoot() {
        // 僅在舊版本 Android (<= API 29) 且未選擇儲存目錄時執行
        if (viewModel.uiState.value.isPadMapDownload && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // -1 means no download location has been stored yet in AppSettings.
            if (AppSettings.MapDbDownload.getSelectedDownloadSdcard(this) == -1) {
                MapStorageManager.refreshStorage(this)
            }
        }
    }

    /**
     * 檢查待處理對話框
     */
    private fun checkPendingDialogs() {
        // Both checks can succeed on the same resume, and then both dialogs are shown.
        if (!AppForegroundChecker.isForeground(this) || isFinishing) return

        if (AppSettings.RestartState.consumeRestartRequest()) {
            showRestartDialog()
        }

        // 顯示下載完成對話框
        if (AppSettings.RestartState.checkRestartPending(this)) {
            showDownloadDoneDialog()
        }
    }

    fun showRestartDialog() {
        // When the activity cannot show a dialog, the request is consumed so it is not retried
        // later.
        if (!isActivityUsable()) {
            AppSettings.RestartState.consumeRestartRequest()
            return
        }

        // 只有在 PAD 地圖下載時才顯示對話框
        if (resources.getBoolean(R.bool.is_pad_map_download)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.ui_db_cancel_download_title)
                .setMessage(R.string.ui_db_cancel_download_message)
                .setPositiveButton(R.string.ui_db_cancel_download_remove) { dialog, _ ->
                    onRemoveDownloadConfirmed(dialog)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dismissOnly(dialog)
                }
                .showInActivityScope()
        }
    }

    fun isActivityUsable(): Boolean {
        // Shared guard for showing UI: the app must be in the foreground and the activity neither
        // finishing nor destroyed.
        return AppForegroundChecker.isForeground(this) && !isFinishing && !isDestroyed
    }

    private fun onRemoveDownloadConfirmed(dialog: DialogInterface) {
        clearDownloadAndExit()
    }

    private fun dismissOnly(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Walks the indexes of pendingDownloads and returns true for the first checked position whose
     * file info has category 0. Example: three pending items with only index 1 checked and
     * category 0 gives true. An empty pending list or no match gives false.
     */
    private fun hasCheckedAvailableItem(): Boolean {
        val items = listView.getCheckedItemPositions()
        val pendingDownloads = viewModel.uiState.value.pendingDownloads
        if (pendingDownloads.isEmpty()) return false

        for ((index, _) in pendingDownloads.withIndex()) {
            if (items[index]) {
                val item = viewModel.getFileInfoAt(index)
                if (item != null && item.category == 0) return true
            }
        }
        return false
    }

    /**
     * Index 0, and any unknown index including -1, checks getFreeSpace; index 1 checks
     * getStorageFreeSpace. The test is strict, so 1000 free against a scaled size of 1000 gives
     * false.
     */
    private fun hasEnoughSpace(spaceIndex: Int): Boolean {
        val dlSize = FileMoveTask.scaleDuration(
            viewModel.uiState.value.downloadSize
        )

        val sdcard = MapStorageManager.getFreeSpace(this)
        val memory = MapStorageManager.getStorageFreeSpace(this)
        val spaceToCheck = when (spaceIndex) {
            0 -> sdcard
            1 -> memory
            else -> sdcard
        }

        return (spaceToCheck - dlSize) > 0
    }

    /**
     * The first callback does nothing. The second applies the choice checked in the dialog's list,
     * and the third only dismisses.
     */
    private fun showStorageChoiceDialog(hasCheckedAvailableItem: Boolean) {
        DialogFactory.showDbPathDialog(
            this,
            { dialog, which -> doNothing(dialog) },
            { dialog, which -> onStorageChoiceConfirmed(hasCheckedAvailableItem, dialog, which) },
            { dialog, which -> dismissDialog(dialog) }
        )
    }

    private fun doNothing(dialog: DialogInterface) {}

    private fun onStorageChoiceConfirmed(
        hasCheckedAvailableItem: Boolean,
        dialog: DialogInterface,
        which: Int
    ) {
        // The cast requires DialogFactory to hand back an AlertDialog; any other DialogInterface
        // throws ClassCastException here.
        val storageSpinner: ListView = (dialog as AlertDialog).listView
        val storageChoice: Int = storageSpinner.checkedItemPosition
        val hasEnoughSpace = hasEnoughSpace(storageChoice)

        // Dismissed before branching, so the not-enough-space dialog never stacks on top of the
        // choice dialog.
        dialog.dismiss()

        if (!hasEnoughSpace) {
            showSizeNotEnoughDialog(storageChoice)
            return
        }

        // Once the choice is stored, later clicks skip the choice dialog in onExitRequested. The
        // click proceeds straight to onBottomButtonClick and does not pass through
        // onBottomButtonClicked again.
        AppSettings.MapDbDownload.setSelectedDownloadSdcard(this, storageChoice)
        MapStorageManager.refreshStorage(this)
        trackEntryEvent()
        viewModel.onBottomButtonClick(hasCheckedAvailableItem)
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun showSizeNotEnoughDialog(storageChoice: Int) {
        val dbDownloadSize = FileMoveTask.scaleDuration(
            viewModel.uiState.value.downloadSize
        )

        val sdcardSize = MapStorageManager.getFreeSpace(this)
        val memorySize = MapStorageManager.getStorageFreeSpace(this)
        // Uses the same mapping as hasEnoughSpace: 1 means getStorageFreeSpace, and anything else,
        // including -1, means getFreeSpace.
        val spaceSize = if (storageChoice == 1) memorySize else sdcardSize

        DialogFactory.createMessageDialog(
            this,
            getString(R.string.db_download_size_not_enough_title),
            getString(
                R.string.db_download_size_not_enough_content,
                AppUtils.formatDataSize(spaceSize),
                AppUtils.formatDataSize(dbDownloadSize)
            ),
            DialogFactory.createDismissListener()
        ).showInActivityScope()
    }

    private fun showInsufficientStorageDialog(requiredBytes: Long, availableBytes: Long) {
        // Order matters for the format string: required size first, available size second.
        val args = arrayOf<Any>(
            AppUtils.formatDataSize(requiredBytes),
            AppUtils.formatDataSize(availableBytes)
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.pad_internal_storage_insufficient_title)
            .setMessage(
                getString(
                    R.string.pad_internal_storage_insufficient_message,
                    *args
                )
            )
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

    private fun showNoNetworkDialog() {
        // The dialog's only button opens the login screen. It keeps the builder's default
        // cancelability, so back dismisses it without navigating.
        val negativeAction: (DialogInterface, Int) -> Unit = { dialog, which ->
            openLoginScreen(dialog)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.mapupdate_noLogin_dialog_title))
            .setMessage(getString(R.string.mapupdate_noLogin_dialog_msg))
            .setPositiveButton(getString(R.string.mapupdate_noLogin_dialog_positive), negativeAction)
            .showInActivityScope()
    }

    private fun openLoginScreen(dialog: DialogInterface) {
        val intent = UILoginMain.createLoginIntent(this, 15)
        startActivity(intent)
    }

    private fun showErrorDialog(errorCode: Int) {
        DialogFactory.createMessageDialog(
            this,
            null,
            getString(R.string.ui_download_fail_server_busy_hint, errorCode.toString()),
            DialogFactory.createDismissListener()
        ).showInActivityScope()
    }

    /**
     * 在 Activity 仍可用時顯示對話框，並記錄以便 onDestroy 時關閉。
     */
    private fun AlertDialog.Builder.showInActivityScope(): AlertDialog? {
        if (isFinishing || isDestroyed) return null

        return try {
            val dialog = create()
            dialog.setOnDismissListener { dialogs.remove(dialog) }
            dialogs.add(dialog)
            dialog.show()
            dialog
        } catch (e: Exception) {
            logError("safeShowDialog failed", e)
            null
        }
    }

    private fun trackEvent(category: String, action: String, label: String?) {
        AnalyticsHelper.logEvent(this, category, action, label)
    }

    private fun trackEventByRes(categoryRes: Int, actionRes: Int) {
        trackEvent(getString(categoryRes), getString(actionRes), null)
    }

    private fun logError(message: String, e: Throwable) {
        // Records the throwable as a non-fatal exception in Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private fun showDownloadReady(
        title: String,
        totalSize: Long,
        version: String
    ) {
        // The view model is updated first, so pendingDownloads read on the next line already
        // reflects the new download info.
        viewModel.setDownloadInfo(version, totalSize, title)
        viewModel.setTargetState(DownloadPage.DOWNLOAD)
        // The active group is set in the callback so it applies after the widget has taken the new
        // items.
        listView.setItems(viewModel.uiState.value.pendingDownloads) {
            listView.setActiveGroup(DownloadState.SHOW_CONFIRM)
        }
        listView.setProgressValueText(R.string.ui_download_ready_to)
        listView.hideLoading()
        applyBottomButtonState(DownloadState.SHOW_CONFIRM)
        bottomButton.isEnabled = true
        bottomButton.visibility = View.VISIBLE
    }

    private fun applyProcessingStateToListView() {
        // Returns without work when the widget has no child views or the view model has no files.
        // Only indexes below listView.childCount are visited, each paired with the file info at
        // the same index.
        if (listView.childCount == 0 || viewModel.getFileCount() == 0) return
        hideCheckBoxes()
        for (i in 0 until listView.childCount) {
            val item = viewModel.getFileInfoAt(i) ?: continue
            if (isIgnorableErrorCode(item.category)) continue

            try {
                listView.showHolderViews(i)
            } catch (e: Exception) {
                logError("applyProcessingStateToListView failed at index $i", e)
            }
        }

        // Pad builds also push the view model's current and total progress into the list header.
        if (resources.getBoolean(R.bool.is_pad_map_download)) {
            val progress = viewModel.padProgress()
            listView.setPadProgress(
                progress.current,
                progress.total
            )
        }
    }

    private fun hideCheckBoxes() {
        for (i in 0 until listView.childCount) {
            val child = listView.getChildAt(i) ?: continue
            val checkBox = child.findViewById<View>(R.id.checkBox)
            // INVISIBLE keeps each check box's space, so rows do not shift width when processing
            // starts.
            checkBox?.visibility = View.INVISIBLE
        }
    }

    private fun updateUi(state: DownloadUiState) {
        val targetPage = viewFlipper
        val nextChild = state.viewFlipperState.getCode()

        if (targetPage.displayedChild != nextChild) {
            targetPage.displayedChild = nextChild
        }

        // The list is pushed only when it is non-empty and its hash differs from the last pushed
        // one; re-emitting the same items does not rebuild the widget.
        val currentHash = state.pendingDownloads.hashCode()
        val shouldUpdateList = state.pendingDownloads.isNotEmpty() && lastStateHash != currentHash
        val nextState = state.bottomButtonStatus
        val wasTransferring = currentState == DownloadState.SHOW_CANCEL ||
            currentState == DownloadState.TRANSFERRING ||
            currentState == DownloadState.UNZIP_PROCESSING
        val isTransferring = nextState == DownloadState.SHOW_CANCEL ||
            nextState == DownloadState.TRANSFERRING ||
            nextState == DownloadState.UNZIP_PROCESSING
        // Updated before the branches, so the next emission compares against this status.
        currentState = nextState

        // Three cases. A new list is pushed, then the active group is set, with a posted refresh
        // if transferring. An unchanged list while transferring only gets a posted refresh.
        // Leaving a transferring state, for example TRANSFERRING to SETUP_DONE with the same list,
        // resets the pad progress to -1, -1, clears the progress text and pushes the items again.
        if (shouldUpdateList) {
            lastStateHash = currentHash
            listView.setItems(ArrayList(state.pendingDownloads)) {
                setGroupAndRefresh(nextState, isTransferring, state)
            }
        } else if (isTransferring) {
            scheduleListRefresh(state)
        } else if (wasTransferring) {
            // 清理狀態殘留：重設為預設值
            listView.setPadProgress(-1, -1)
            listView.updateProgress("", 0f)
            listView.setItems(ArrayList(state.pendingDownloads)) { listView.setActiveGroup(nextState) }
        }

        // The error stays in state until it is shown. While the activity is unusable,
        // clearErrorState is not called, so a later emission shows the error.
        state.pendingPadErrorCode?.let {
            if (isActivityUsable()) {
                showErrorDialog(it)
                viewModel.clearErrorState()
            }
        }

        val progressRes = state.progressLabelId
        // A label resource takes priority over the text; only the text path also pushes
        // progressPercentage.
        if (progressRes != null) {
            listView.setProgressValueText(progressRes)
        } else {
            state.progressLabelText?.let { message ->
                listView.updateProgress(message, state.progressPercentage.value)
            }
        }

        if (state.isWarningColor) {
            listView.showStatusMessage(state.progressLabelText.orEmpty())
        }

        if (state.isIndeterminate) {
            listView.showLoading()
        } else {
            listView.hideLoading()
        }

        // The tag holds the last DownloadState applied. If only isBottomButtonEnabled or
        // isBottomButtonVisible changes while the status stays the same, the button is not
        // updated.
        if (bottomButton.tag != nextState) {
            updateBottomButton(nextState, state.isBottomButtonEnabled, state.isBottomButtonVisible)
            bottomButton.tag = nextState
        }

        updateMapVersionText(state)
        // Must run after the displayedChild update above, because updateBanner reads the flipper's
        // current child.
        updateBanner(state)
    }

    private fun setGroupAndRefresh(state: DownloadState, isTransferring: Boolean, uiState: DownloadUiState) {
        listView.setActiveGroup(state)
        if (isTransferring) scheduleListRefresh(uiState)
    }

    private fun scheduleListRefresh(state: DownloadUiState) {
        // Skipped for a dying activity. The post defers the refresh until the widget has handled
        // the items it was just given.
        if (isFinishing || isDestroyed) {
            return
        }
        listView.post { applyProcessingStateToListView() }
    }

    /**
     * Visibility and enabled state come from the caller. The background changes only for the
     * confirm, cancel and fallback branches, so other states keep whatever background was there
     * before.
     */
    private fun updateBottomButton(state: DownloadState, enable: Boolean, visible: Boolean) {
        bottomButton.isEnabled = enable
        bottomButton.visibility = if (visible) View.VISIBLE else View.GONE

        when (state) {
            DownloadState.SHOW_CONFIRM, DownloadState.WAITING_FOR_WIFI -> {
                bottomButton.text = getString(R.string.confirm_to_download)
                bottomButton.setBackgroundResource(R.drawable.button_selector_blue)
            }
            DownloadState.SHOW_CANCEL, DownloadState.UNZIP_PROCESSING -> {
                bottomButton.text = getString(R.string.cancle)
                bottomButton.setBackgroundResource(R.drawable.button_selector_highlight_2)
            }
            DownloadState.SHOW_CONTINUE -> {
                bottomButton.text = getString(R.string.continue_download)
            }
            DownloadState.SETUP_DONE -> {
                bottomButton.text = getString(R.string.setup_ok)
            }
            DownloadState.APP_DOWNLOAD_DONE -> {
                bottomButton.text = getString(R.string.btn_start_to_setup)
            }
            DownloadState.RESTART_TO_DOWNLOAD -> {
                bottomButton.text = getString(R.string.restart_to_download)
            }
            DownloadState.CLOSE_TO_DOWNLOAD, DownloadState.TRANSFERRING -> {
                bottomButton.text = getString(R.string.close)
            }
            else -> {
                bottomButton.text = getString(R.string.confirm_to_download)
                bottomButton.setBackgroundResource(R.drawable.button_selector_blue)
            }
        }
    }

    /**
     * A null version shows the already-latest text; otherwise the version is formatted into the
     * placeholder string.
     */
    private fun updateMapVersionText(state: DownloadUiState) {
        val version = state.currentMapVersion
        tvCurrentMapVersion.text =
            if (version == null) {
                getString(R.string.db_aleady_update_to_the_least_version)
            } else {
                getString(R.string.db_current_map_version_placeholder, version)
            }
    }

    private fun updateBanner(state: DownloadUiState) {
        val displayedChild = viewFlipper.displayedChild
        val isLatestVersionPage = displayedChild == DownloadPage.LATEST_VERSION.getCode()
        val isConfirmPage = displayedChild == DownloadPage.DOWNLOAD.getCode() &&
            state.bottomButtonStatus == DownloadState.SHOW_CONFIRM
        // Shown only when an app update is available and the flipper is on the latest-version
        // page, or on the download page with the confirm button.
        val shouldShow = state.appUpdateAvailable && (isLatestVersionPage || isConfirmPage)
        if (shouldShow) {
            layoutAppUpdateBanner.visibility = View.VISIBLE
            tvAppUpdateMessage.text = getString(R.string.update_app_banner_message)
            layoutAppUpdateBanner.setOnClickListener { openPlayStore() }
        } else {
            layoutAppUpdateBanner.visibility = View.GONE
            layoutAppUpdateBanner.setOnClickListener(null)
        }
    }

    /**
     *  隱藏 新版本 Banner
     */
    private fun hideAppUpdateBanner() {
        // updateBanner recomputes visibility from state on every emission, so the banner can
        // appear again after this.
        bannerShown = false
        layoutAppUpdateBanner.visibility = View.GONE
        layoutAppUpdateBanner.setOnClickListener(null)
    }

    /**
     * Always ends with a visible, enabled confirm button, whichever page is chosen.
     */
    private fun setPreparingState(isPreparing: Boolean) {
        if (isPreparing) {
            viewModel.setTargetState(
                DownloadPage.PROGRESS_BAR
            )
        } else {
            viewModel.setTargetState(
                DownloadPage.DOWNLOAD
            )
        }
        listView.setActiveGroup(DownloadState.SHOW_CONFIRM)
        applyBottomButtonState(DownloadState.SHOW_CONFIRM)
        bottomButton.visibility = View.VISIBLE
        bottomButton.isEnabled = true
        listView.setActiveGroup(DownloadState.SHOW_CONFIRM)
    }

    private fun applyBottomButtonState(state: DownloadState) {
        // Unlike updateBottomButton, enabled, visible and background all come from the config.
        // TRANSFERRING is the one state that hides and disables the button.
        val config = when (state) {
            DownloadState.SHOW_CONFIRM, DownloadState.WAITING_FOR_WIFI -> BottomButtonUiConfig(
                textRes = R.string.confirm_to_download,
                backgroundRes = R.drawable.button_selector_blue
            )
            DownloadState.SHOW_CANCEL, DownloadState.UNZIP_PROCESSING -> BottomButtonUiConfig(
                textRes = R.string.cancle,
                backgroundRes = R.drawable.button_selector_highlight_2
            )
            DownloadState.SHOW_CONTINUE -> BottomButtonUiConfig(textRes = R.string.continue_download)
            DownloadState.SETUP_DONE -> BottomButtonUiConfig(textRes = R.string.setup_ok)
            DownloadState.APP_DOWNLOAD_DONE -> BottomButtonUiConfig(textRes = R.string.btn_start_to_setup)
            DownloadState.RESTART_TO_DOWNLOAD -> BottomButtonUiConfig(textRes = R.string.restart_to_download)
            DownloadState.CLOSE_TO_DOWNLOAD -> BottomButtonUiConfig(textRes = R.string.close)
            DownloadState.TRANSFERRING -> BottomButtonUiConfig(
                textRes = R.string.close,
                isEnabled = false, isVisible = false
            )
            DownloadState.NO_NEW_VERSION -> BottomButtonUiConfig(
                textRes = R.string.confirm_to_download
            )
            else -> BottomButtonUiConfig(
                textRes = R.string.confirm_to_download,
                backgroundRes = R.drawable.button_selector_blue
            )
        }

        bottomButton.visibility = if (config.isVisible) View.VISIBLE else View.GONE
        bottomButton.isEnabled = config.isEnabled
        bottomButton.text = getString(config.textRes)
        bottomButton.setBackgroundResource(config.backgroundRes)
    }

    private fun onBottomButtonClicked() {
        // needToClean is computed before onExitRequested because the storage-choice dialog passes
        // it on when it later confirms.
        hideAppUpdateBanner()
        val needToClean = hasCheckedAvailableItem()

        // When a storage dialog was shown, the click stops here; the dialog's own callback
        // continues the flow.
        if (onExitRequested(needToClean)) return

        if (viewModel.uiState.value.bottomButtonStatus == DownloadState.SHOW_CONFIRM) {
            if (viewModel.uiState.value.isPadMapDownload) {
                trackEntryEvent()
            } else {
                trackNormalDownloadStart()
            }
        }

        viewModel.onBottomButtonClick(needToClean)
    }

    /**
     * 回傳 true 表示已顯示儲存空間相關對話框，呼叫端應中止後續流程
     */
    private fun onExitRequested(hasCheckedAvailableItem: Boolean): Boolean {
        val state = viewModel.uiState.value
        if (state.isPadMapDownload && state.bottomButtonStatus == DownloadState.SHOW_CONFIRM) {
            ensureStorageRoot()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) return false

            val storagePathIndex: Int = AppSettings.MapDbDownload.getSelectedDownloadSdcard(this)
            if (storagePathIndex == -1 && hasVersionChange()) {
                showStorageChoiceDialog(hasCheckedAvailableItem)
                return true
            }
            if (storagePathIndex != -1 && !hasEnoughSpace(storagePathIndex)) {
                showSizeNotEnoughDialog(storagePathIndex)
                return true
            }
        }
        return false
    }

    private fun updateAdBannerHeight() {
        val size = AppUtils.getDisplaySize(this)
        // One third of the display height with integer division, so 2400 px gives 800 and 1000 px
        // gives 333.
        val bannerHeight = size.y / 3
        adBanner.layoutParams.height = bannerHeight
    }

    private fun applyTitleVisibility() {

        // The VR type only changes the window title; both title layouts are hidden for every type.
        if (viewModel.uiState.value.downloadCategory == MapType.VR) {
            setTitle(R.string.db_download_vr_label)
        }

        linearLayoutTitleVR.visibility = View.GONE
        linearLayoutTitleMap.visibility = View.GONE
    }

    private fun openPlayStore() {
        val appPackageName = packageName
        // Tries the store app's market scheme first and falls back to the web page when no
        // activity handles it.
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    fun isLastActivityInTask(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Since API 21 getRunningTasks returns only the caller's own tasks. The result is true
        // only when the first returned task holds more than one activity; a null or empty list
        // gives false.
        val tasks = activityManager.getRunningTasks(1)
        return tasks != null && tasks.isNotEmpty() && tasks[0].numActivities > 1
    }

    private fun requestStoragePermission() {
        val assetPackManager = AssetPackManagerFactory.getInstance(applicationContext)
        val confirmationDialogTask = assetPackManager.showCellularDataConfirmation(this)
        // An accepted confirmation does nothing here. Any other result shows the no-connection
        // toast, and a failed task shows the server-busy hint with code "0".
        confirmationDialogTask
            .addOnSuccessListener { result ->
                when (result) {
                    Activity.RESULT_OK -> {

                    }
                    else -> {
                        Toast.makeText(
                            this,
                            R.string.not_connect_internet,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .addOnFailureListener { e ->
                Toast.makeText(this,
                    getString(R.string.ui_download_fail_server_busy_hint, "0"),
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    companion object {

        /**
         * 建立下載頁 Intent。
         *
         * @param context caller context，用於建立 explicit Intent。
         * @param downloadType 目前要操作的地圖下載類型代碼。
         * @param fromWhere 進入下載頁前所在的畫面狀態代碼。
         */
        @JvmStatic
        fun createIntent(context: Context, downloadType: Int, fromWhere: Int): Intent =
            Intent(context, UIDBDownloadActivity::class.java).apply {
                // Always true, so parseArgs puts every activity opened through this intent into
                // update mode. CLEAR_TOP removes activities stacked above an existing instance of
                // this screen.
                putExtra("bundle_disable_bottom_btn", true)
                putExtra("bundle_download_type", downloadType)
                putExtra("bundle_from_where", fromWhere)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}
