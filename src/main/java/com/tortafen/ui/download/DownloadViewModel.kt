/*
 * Drives the map download screen. It picks either a Play asset-pack (PAD) path or a CDN
 * file-download path, runs the chosen download, and turns every progress report into one
 * DownloadUiState on uiState plus one-shot DownloadEvents on eventFlow. The UI calls
 * setDownloadCategory first, then startOrResume or onBottomButtonClick. startOrResume routes by
 * the stored CDN-fallback flag and by isPadMapDownload. PAD failures funnel through fallbackToCdn
 * or handleError into a CDN map version check. Progress arrives on three paths, all writing the
 * same button and progress fields: service Bundles go to handleBundleStatus, CDN pack updates to
 * handleProgressState, and PAD updates to onStatusChanged. The AppSettings.MapDbDownload flags for
 * "downloading" and "use CDN fallback" are set on the way in and cleared on completion, cancel or
 * no-update, and they decide the next startOrResume route.
 */
package com.tortafen.ui.download

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import oblanex.AssetPackConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.model.bundle.DownloadFileInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.download.UIDBDownloadActivity.DownloadState as ButtonStatus
import com.tortafen.ui.download.UIDBDownloadActivity.DownloadPage
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MapStorageManager
import network.NetworkUtils
import com.tortafen.utility.ProgressUtils
import app.download3.DownloadClient as MapDataDownloader
import app.download.AppDownloadInfo
import app.download.DownloadGroupMetadata
import app.download2.DownloadState as DownloadStatusUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkUtils as NetworkState
import app.pad.DownloadPercentage
import app.pad.FileSizeBytes
import app.pad.PadStateUpdate
import app.update.AppUpdateChecker
import app.maps.MapFolderPaths
import app.download2.FileDownloader
import java.io.File

/**
 * [UIDBDownloadActivity] 的 ViewModel
 *
 * ## 架構
 * - UI 狀態：**DownloadUiState** → [uiState] StateFlow
 * - 一次性事件：**DownloadEvent** → [eventFlow] SharedFlow
 */
class DownloadViewModel(
    app: Application,
    private val repository: MapDownloader,
    private val checkAppUpdateAvailableUseCase: AppUpdateChecker,
) : AndroidViewModel(app) {

    /**
     * Properties in a companion object are shared by every DownloadViewModel instance. So when a
     * new instance calls observeDownloadStatus or resumeDownload, it cancels the fetchJob or
     * resumeJob that an earlier instance started, and only one of each can run process-wide.
     */
    companion object {
        // 下載狀態監聽 Job
        private var fetchJob: Job? = null

        // CDN 恢復下載 Job
        private var resumeJob: Job? = null

        // 這些錯誤代碼改走 CDN 後援
        private val RETRYABLE_ERROR_CODES = setOf(-100, -6, -7, -15, -13, -2, -5)

        /**
         * Pass this to ViewModelProvider so the ViewModel gets its repository and update checker
         * without the Activity building them.
         */
        fun createFactory(app: Application): ViewModelProvider.Factory = ViewModelFactory(app)
    }

    /**
     * Full PAD pack list. It is passed to the PAD progress flow, to the size query in
     * resumeActivePackDownload and to the in-progress check in startOrResume.
     */
    private val fileList = AssetPackConfig.packs

    /**
     * Every write goes through _uiState.update, so concurrent coroutines each copy the latest
     * state rather than overwriting each other's fields.
     */
    private val _uiState = MutableStateFlow(DownloadUiState())
    val uiState: StateFlow<DownloadUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects eventFlow is dropped. While a
     * collector is attached, up to 8 undelivered events are buffered before emit suspends.
     */
    private val _eventFlow = MutableSharedFlow<DownloadEvent>(
        extraBufferCapacity = 8
    )
    val eventFlow: SharedFlow<DownloadEvent> = _eventFlow.asSharedFlow()

    // ── 下載收集 Job ─────────────────────────────────────────────────────

    private var collectJob: Job? = null

    // ── PAD 下載收集 Job ─────────────────────────────────────────────────

    private var padCollectJob: Job? = null

    // ── 全域 WiFi 待機通知旗標 ───────────────────────────────────────────

    private var waitingNotified = false


    /**
     * Only these two statuses keep progress monotonic in handleBundleStatus, through
     * updateProgress. Every other status sets the bar directly, so a jump to 100 or back to 0 is
     * shown as given.
     */
    private fun isActiveStatus(status: DownloadStatus): Boolean {
        return status == DownloadStatus.DOWNLOADING || status == DownloadStatus.UNZIPPING
    }


    // ── Download status observer (Flow 1) ────────────────────────────────

    private fun observeDownloadStatus() {
        // Cancel first so only one collector feeds handleBundleStatus. Because fetchJob lives in
        // the companion, this also stops a collector left by a previous ViewModel instance.
        fetchJob?.cancel()
        // The catch swallows any upstream failure, so the job just ends. Observation resumes only
        // when observeDownloadStatus is called again, from startOrResume or resumeDownload.
        fetchJob = viewModelScope.launch {
            repository.observeDownloadStatus(getApplication())
                .catch {
                    // Status observation failure — no action needed.
                }
                .collect { info ->
                    handleBundleStatus(info)
                }
        }
    }

    // ── 檢查地圖版本 ─────────────────────────────────────────────────────

    private fun checkMapUpdate() {
        // CDN version check for the category currently in state. UpdateAvailable leads to the
        // download page with a confirm button. NoUpdate consults fetchVersionInfo and may clear
        // the cache and check once more. Error leads to the no-response page. AlreadyInstalled
        // only switches the button to SETUP_DONE and leaves the page as it was.
        viewModelScope.launch {
            val category = uiState.value.downloadCategory.code
            when (val result = repository.checkMapVersion(getApplication(), category)) {
                is MapVersionResult.UpdateAvailable -> {
                    // This is awaited before the page switch, so appUpdateAvailable is already
                    // current when the download page appears.
                    refreshUpdateAvailability()
                    setPendingDownloads(result.files)
                    setTargetState(DownloadPage.DOWNLOAD)
                    updateButtonState(ButtonStatus.SHOW_CONFIRM)
                    // Must follow setPendingDownloads, because addExtraPackIfNeeded reads
                    // pendingDownloads from state and does nothing on an empty list.
                    addExtraPackIfNeeded()
                }
                is MapVersionResult.NoUpdate -> {
                    val versionInfo = repository.fetchVersionInfo(getApplication())
                    // The cache is cleared and the check retried only when the server reports an
                    // update and isLatest is false. Any other combination ends on the
                    // latest-version page.
                    if (!versionInfo.hasUpdate || versionInfo.isLatest) {
                        setTargetState(DownloadPage.LATEST_VERSION)
                        return@launch
                    }
                    // hasOldMap is reset together with the cache clear, and the category is read
                    // again for the retry, so a category changed meanwhile is honoured.
                    repository.clearDownloadCache(getApplication())
                    _uiState.update { it.copy(hasOldMap = false) }
                    val retryCategory = uiState.value.downloadCategory.code
                    when (val retry = repository.checkMapVersion(getApplication(), retryCategory)) {
                        is MapVersionResult.UpdateAvailable -> {
                            refreshUpdateAvailability()
                            setPendingDownloads(retry.files)
                            setTargetState(DownloadPage.DOWNLOAD)
                            updateButtonState(ButtonStatus.SHOW_CONFIRM)
                            addExtraPackIfNeeded()
                        }
                        is MapVersionResult.NoUpdate -> {
                            // A second NoUpdate right after clearing the cache is treated as a
                            // failure. The restart button sends the user back through
                            // startOrResume.
                            setTargetState(DownloadPage.NO_RESPONSE_DATA)
                            updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
                        }
                        is MapVersionResult.Error -> setTargetState(DownloadPage.NO_RESPONSE_DATA)
                        is MapVersionResult.AlreadyInstalled -> updateButtonState(ButtonStatus.SETUP_DONE)
                    }
                }
                is MapVersionResult.Error -> setTargetState(DownloadPage.NO_RESPONSE_DATA)
                is MapVersionResult.AlreadyInstalled -> updateButtonState(ButtonStatus.SETUP_DONE)
            }
        }
    }

    // ── Shared helper: 儲存空間確認後執行下載（Flow 3）────────────────

    private fun checkStorageAndDownload() {
        // Any earlier PAD collection is stopped before the storage check, so an attempt rejected
        // for space leaves no collector running.
        padCollectJob?.cancel()
        // 需預留 1.2 倍的下載大小
        val requiredBytes = (uiState.value.assetPackTotalBytes.value * 1.2).toLong()
        val freeSpace = getApplication<Application>().filesDir.usableSpace
        // Worked example: with assetPackTotalBytes at 1,000,000,000, requiredBytes is
        // 1,200,000,000. Internal storage with 1,100,000,000 usable then triggers the
        // insufficient-storage event and the restart button, and nothing is downloaded.
        if (freeSpace < requiredBytes) {
            // This method is not suspending, so the emit runs in its own coroutine. The button
            // update below happens without waiting for it.
            viewModelScope.launch { _eventFlow.emit(DownloadEvent.ShowInternalStorageInsufficient(requiredBytes, freeSpace)) }
            updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
            return
        }
        updateButtonState(ButtonStatus.SHOW_CANCEL)
        _uiState.update { it.copy(progressLabelId = R.string.ui_download_ready_to, isWarningColor = false) }

        val totalBytes = uiState.value.assetPackTotalBytes.value
        padCollectJob = viewModelScope.launch {
            // Each PadStateUpdate from the PAD flow goes to onStatusChanged. The flow also gets
            // the total size, taken from the value stored by fetch or resume.
            repository.downloadWithProgressFlow(fileList, totalBytes)
                .catch { e ->
                    if (e is kotlinx.coroutines.CancellationException) return@catch
                    // Cancelling padCollectJob, as prepareRestart and a new check do, is ignored
                    // here rather than shown as an error. Any other upstream exception becomes a
                    // generic warning state through handleProgressState, not onStatusChanged.
                    handleProgressState(DownloadStatusUpdate.Error(R.string.ui_download_fail_unexpected_error_dot, true))
                }
                .collect { status ->
                    onStatusChanged(status)
                }
        }
    }

    /** 統一更新底端按鈕狀態（可見性 + 啟用狀態） */
    internal fun updateButtonState(
        state: ButtonStatus,
        visible: Boolean = true,
        enabled: Boolean = true
    ) {
        // All three fields change in one copy. Callers that omit visible or enabled get true, so
        // every call that leaves them out re-shows and re-enables the button.
        _uiState.update {
            it.copy(
                bottomButtonStatus = state,
                isBottomButtonVisible = visible,
                isBottomButtonEnabled = enabled
            )
        }
    }

    /**
     * Builds one DownloadFileInfo list per group for the CDN path. Packs of category 10 or 11 are
     * skipped, as are packs with neither a low-speed URL nor website; the low-speed URL wins when
     * both exist. Groups left empty are dropped. Example: [[cat 0 with URL], [cat 10]] becomes
     * [[cat 0 info]]. Stored paths and the selected download type are reset first, so the temp and
     * map paths come from a fresh lookup.
     */
    private fun prepareDownloadFiles(files: List<List<AppDownloadInfo>>) {
        val context = getApplication<Application>()
        MapStorageManager.resetPaths(context)
        MapStorageManager.clearCachedPaths(context)
        AppSettings.MapDbDownload.setSelectedDownloadType(context, 0)

        // 類別 10、11 不列入下載
        val downloadFiles = files.mapNotNull { packs ->
            packs.mapNotNull { pack ->
                if (pack.category != 10 && pack.category != 11) {
                    (pack.websiteLowSpeed ?: pack.website)?.let { url ->
                        DownloadFileInfo(
                            url, MapStorageManager.MapPaths.getTempPath(context),
                            MapStorageManager.MapPaths.getMapPath(context), MapStorageManager.MapPaths.getMapDirPath(context),
                            pack.category, pack.version, pack.realSize, pack.intro, pack.websiteHighSpeed, pack.websiteLowSpeed,
                            false
                        )
                    }
                } else null
            }.takeIf { it.isNotEmpty() }
        }

        // Nothing is left to fetch, for example when only 10/11 groups exist or no URLs are set.
        // The CDN flag is cleared and the latest-version page shown instead of starting a
        // download.
        if (downloadFiles.isEmpty()) {
            AppSettings.MapDbDownload.setUseCdnFallback(context, false)
            setTargetState(DownloadPage.LATEST_VERSION)
            return
        }

        // 若包含地圖資料（category 0）則設定旗標
        if (files.flatten().any { it.category == 0 }) {
            // This checks the unfiltered input, so a category 0 pack sets the flag even when it
            // was dropped above for lacking a URL.
            AppSettings.MapDbDownload.setUseCdnFallback(context, true)
        }

        // The shared downloader keeps the full unfiltered list, including 10/11 packs, while
        // startDownload receives only the filtered files. isIdleState later reads this list back
        // through getDownloadList.
        MapDataDownloader.getInstance().setDownloadList(files)
        startDownload(downloadFiles)
    }

    /** 建立結構化的失敗原因字串，供事件分析與除錯使用 */
    internal fun buildFailureDetail(stage: String, reason: String, errorCategory: String = ""): String {
        // Example: ("copy_to_local", "smart_move_failed", "error_code_-100") gives
        // "stage=copy_to_local|reason=smart_move_failed|error_category=error_code_-100". With an
        // empty category the third part is left out.
        return buildString {
            append("stage=$stage")
            append("|reason=$reason")
            if (errorCategory.isNotEmpty()) {
                append("|error_category=$errorCategory")
            }
        }
    }

    /** 透過 Event Flow 發送 UI 事件 */
    internal fun emitUiEvent(event: DownloadEvent) {
        // Each call starts its own coroutine so that non-suspending callers can emit.
        viewModelScope.launch { _eventFlow.emit(event) }
    }

    /** 設定 PAD 錯誤代碼（僅在尚未設定時生效，避免覆寫） */
    internal fun setErrorCode(code: Int) {
        // The first code wins until clearErrorState sets it back to null. Example: a PAD update
        // carrying -6 followed by status 5 with no code leaves -6 stored, because the later
        // setErrorCode(-100) is a no-op.
        _uiState.update { state ->
            if (state.pendingPadErrorCode == null) state.copy(pendingPadErrorCode = code) else state
        }
    }

    /**
     * Play Store version, used only as a Crashlytics key. A null versionName gives "unknown", and
     * any exception from the lookup, such as the package not being found, gives "not_installed".
     */
    private fun getPlayStoreVersion(): String {
        return try {
            val context = getApplication<Application>()
            // API 33 and later need the PackageInfoFlags overload. Older releases only have the
            // int-flag overload, which is deprecated on newer ones.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    "com.android.vending",
                    android.content.pm.PackageManager.PackageInfoFlags.of(0)
                ).versionName ?: "unknown"
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo("com.android.vending", 0).versionName ?: "unknown"
            }
        } catch (_: Exception) {
            "not_installed"
        }
    }

    // ── APP 升級檢查 ──────────────────────────────────────────────────────
    private fun checkLatestVersion() {
        // Switches to the latest-version page before the update flag is written. ShowAppUpdate is
        // emitted only when an app update exists.
        viewModelScope.launch {
            val hasUpdate = checkAppUpdateAvailable()
            setTargetState(DownloadPage.LATEST_VERSION)
            _uiState.update { it.copy(appUpdateAvailable = hasUpdate) }
            if (hasUpdate) _eventFlow.emit(DownloadEvent.ShowAppUpdate)
        }
    }

    // ── 進度狀態處理（from padCollectJob flow）──────────────────────────

    internal fun handleProgressState(update: DownloadStatusUpdate) {
        // Maps CDN pack-flow updates, plus the PAD flow's catch fallback, onto state. Preparing
        // and Processing show an indeterminate bar. Unzipping and Processing disable the button so
        // a cancel cannot arrive mid-step. Every branch overwrites both label fields, so only one
        // of progressLabelId and progressLabelText is non-null.
        when (update) {
            is DownloadStatusUpdate.Preparing -> {
                updateButtonState(ButtonStatus.SHOW_CANCEL)
                _uiState.update {
                    it.copy(
                        progressLabelId = R.string.ui_download_ready_to,
                        progressLabelText = null,
                        isIndeterminate = true,
                        isWarningColor = false
                    )
                }
            }
            is DownloadStatusUpdate.Downloading -> {
                updateButtonState(ButtonStatus.SHOW_CANCEL)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(update.progress),
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(update.labelResId),
                        isIndeterminate = false,
                        isWarningColor = false
                    )
                }
            }
            is DownloadStatusUpdate.Unzipping -> {
                // Only enabled is passed, so the button stays visible but cannot be clicked while
                // unzipping.
                updateButtonState(ButtonStatus.UNZIP_PROCESSING, enabled = false)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(update.progress),
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(update.labelResId),
                        isIndeterminate = false,
                        isWarningColor = false
                    )
                }
            }
            is DownloadStatusUpdate.Processing -> {
                updateButtonState(ButtonStatus.TRANSFERRING, enabled = false)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(100f),
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(update.labelResId),
                        isIndeterminate = true,
                        isWarningColor = false
                    )
                }
            }
            is DownloadStatusUpdate.SetupDone -> {
                // Both persisted flags are cleared, so the next startOrResume neither takes the
                // CDN resume path nor treats a download as still running.
                AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
                AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
                updateButtonState(ButtonStatus.SETUP_DONE)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(100f),
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(R.string.ui_download_done),
                        isIndeterminate = false,
                        isWarningColor = false
                    )
                }
                // The installed version is refreshed asynchronously on IO. Unlike the ALL_DONE
                // path in handleBundleStatus, SetupComplete is emitted here without checking
                // isSetupDone, so each SetupDone update emits it again.
                loadInstalledMapVersion()
                viewModelScope.launch { _eventFlow.emit(DownloadEvent.SetupComplete) }
            }
            is DownloadStatusUpdate.Error -> {
                // Errors fill the bar with a resource label, amber when isWarning is set. Clicking
                // CLOSE_TO_DOWNLOAD emits Close.
                updateButtonState(ButtonStatus.CLOSE_TO_DOWNLOAD)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(100f),
                        progressLabelId = update.errorMessageResId,
                        progressLabelText = null,
                        isIndeterminate = false,
                        isWarningColor = update.isWarning
                    )
                }
            }
            is DownloadStatusUpdate.ServiceBundleUpdate -> handleBundleStatus(update.resultData)
        }
    }

    /**
     * PAD 失敗後的 CDN 後援判斷。
     * 錯誤代碼在 [RETRYABLE_ERROR_CODES] 中時改走 CDN 後援，否則回報失敗。
     */
    private suspend fun fallbackToCdn(errorCode: Int, stage: String) {
        // Codes in RETRYABLE_ERROR_CODES go to handleError with showError false, which re-checks
        // the CDN version and stops at the confirm button without starting. Any other code reports
        // the failure, stores the code, and shows the no-response page with a restart button.
        // Example: -6 is in the set and goes to the CDN; -10 is not and ends on the failure page.
        if (errorCode in RETRYABLE_ERROR_CODES) {
            handleError(errorCode, false)
            return
        }
        // 不符合 CDN 後援條件 — 直接回報 PAD 失敗
        val errorCategory = "error_code_$errorCode"
        // The detail string goes only into the tracking event. reportPadFailure builds its own
        // Crashlytics message from the same stage, reason and category.
        val detail = buildFailureDetail(stage, "no_cdn_fallback_eligible", errorCategory)
        reportPadFailure(stage, "no_cdn_fallback_eligible", errorCategory)
        _eventFlow.emit(DownloadEvent.TrackPadFail(errorCode, stage, detail))
        // This only sticks if no earlier code is pending, so a code recorded upstream for this
        // failure is kept.
        setErrorCode(errorCode)
        setTargetState(DownloadPage.NO_RESPONSE_DATA)
        updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
    }

    /**
     * PAD 狀態變化的處理中心。
     *
     * - 狀態 5（底層失敗）無錯誤代碼時給預設錯誤代碼 -100
     * - 狀態 5、6 報告失敗
     * - 其他狀態只切換 UI，不碰 Crashlytics
     */
    internal fun onStatusChanged(info: PadStateUpdate) {
        // The error code is recorded before any status handling, so even status 2 or 7 updates
        // that carry a code fill pendingPadErrorCode.
        info.errorCode?.let { setErrorCode(it) }
        // 狀態 5（底層失敗）無對應錯誤代碼時，給預設值 -100 以利追蹤
        if (info.status == 5 && info.errorCode == null) {
            setErrorCode(-100)
        }
        // Without this guard, a repeated status 4 after a successful copy would run copyToLocal
        // again and put the button back to TRANSFERRING.
        if (info.status == 4 && uiState.value.bottomButtonStatus == ButtonStatus.SETUP_DONE) return // 防禦：狀態 4 不覆寫完成畫面
        when (info.status) {
            // 狀態 1：正準備連線
            1 -> {
                updateButtonState(ButtonStatus.SHOW_CANCEL)
                _uiState.update {
                    it.copy(
                        progressLabelId = R.string.ui_download_ready_to,
                        progressLabelText = null,
                        isWarningColor = false
                    )
                }
            }
            // 狀態 2：連線中，正在拉取資料
            2 -> {
                // Clearing the flag once data flows again lets a later status 7 raise
                // ShowWaitingNetwork a second time.
                if (waitingNotified) waitingNotified = false
                updateButtonState(ButtonStatus.SHOW_CANCEL)
                // Bytes downloaded and total from this update go through ProgressUtils; the result
                // is stored as-is, not through updateProgress.
                val percentage = ProgressUtils.calculatePercent(info.bytesDownloaded, info.totalBytes)
                _uiState.update {
                    it.copy(
                        progressPercentage = DownloadPercentage(percentage),
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(R.string.download),
                        isIndeterminate = false,
                        isWarningColor = false
                    )
                }
            }
            // 狀態 3：準備資源中
            3 -> {
                // TRANSFERRING stays enabled but isBackAllowed blocks back navigation while it
                // shows.
                updateButtonState(ButtonStatus.TRANSFERRING)
                _uiState.update {
                    it.copy(
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(R.string.download_status_preparing_assets),
                        isIndeterminate = true
                    )
                }
            }
            // 狀態 4：PAD 下載完成，複製到本機
            4 -> {
                updateButtonState(ButtonStatus.TRANSFERRING)
                _uiState.update {
                    it.copy(
                        progressLabelId = null,
                        progressLabelText = getApplication<Application>().getString(R.string.download_status_preparing_assets),
                        isIndeterminate = true
                    )
                }
                // The copy runs in its own coroutine, so this returns at once while the status-4
                // UI stays up until copyToLocal finishes or fails.
                copyToLocal()
                return
            }
            // 狀態 5（底層失敗）與 狀態 6（取消）→ 報告失敗
            5, 6 -> {
                // Example: status 6 with no code gives reason "status_canceled" and category
                // "error_code_-100", and the event also carries -100.
                val reason = if (info.status == 5) "status_failed" else "status_canceled"
                val category = "error_code_${info.errorCode ?: -100}"
                val failDetail = buildFailureDetail("pad_download_status", reason, category)
                reportPadFailure("pad_download_status", reason, category)
                viewModelScope.launch {
                    _eventFlow.emit(DownloadEvent.TrackPadFail(info.errorCode ?: -100, "pad_download_status", failDetail))
                }
                // Unlike metadata failures, no CDN fallback happens here. The restart button sends
                // the user back through startOrResume.
                setTargetState(DownloadPage.NO_RESPONSE_DATA)
                updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
                return
            }
            // 狀態 7（待機）：等待網路，只通知一次
            7 -> {
                // Written directly rather than through updateButtonState, so button visibility and
                // enabled state keep their previous values. The state is refreshed on every status
                // 7, while the event fires only once per waiting period.
                _uiState.update { it.copy(
                    bottomButtonStatus = ButtonStatus.WAITING_FOR_WIFI,
                    progressLabelId = R.string.ui_download_status_waiting_network_auth,
                    isWarningColor = true
                ) }
                if (waitingNotified) return
                waitingNotified = true
                viewModelScope.launch { _eventFlow.emit(DownloadEvent.ShowWaitingNetwork) }
            }
        }
    }

    // ── Bundle 狀態恢復 ──────────────────────────────────────────────────

    internal fun handleBundleStatus(bundle: Bundle) {
        // Reads the service's "mStatus", "isDownloading" and "progressValue" keys. A missing
        // status becomes -1 and so UNKNOWN, and missing progress reads as 0.
        val status = DownloadStatus.fromCode(bundle.getInt("mStatus", -1))
        val isDownloading = bundle.getBoolean("isDownloading", false)
        val progress = bundle.getFloat("progressValue", 0f)
        // A Bundle is ignored unless the service reports downloading or the status has forceShow.
        // Example: mStatus 5 (UNZIP_FINISH) with isDownloading false is dropped, while mStatus 11
        // (ALL_DONE) is always handled.
        if (!isDownloading && !status.forceShow) return
        val context = getApplication<Application>()
        // One BundleStateConfig per status. Its side effects then run in a fixed order: delete
        // data, restart, install success, latest view. Only after those are the button and
        // progress written.
        val config = when (status) {
            DownloadStatus.START_DOWNLOADING,
            DownloadStatus.DOWNLOADING -> BundleStateConfig(
                ButtonStatus.SHOW_CANCEL,
                labelText = context.getString(R.string.download),
                progress = progress
            )
            DownloadStatus.START_UNZIP -> BundleStateConfig(
                ButtonStatus.UNZIP_PROCESSING,
                btnVisible = false,
                labelText = context.getString(R.string.download_ui_start_unzip),
                progress = 0f,
                isIndeterminate = true
            )
            DownloadStatus.UNZIPPING -> BundleStateConfig(
                ButtonStatus.UNZIP_PROCESSING,
                btnVisible = false,
                labelText = context.getString(R.string.ui_unzipping),
                progress = progress
            )
            DownloadStatus.UNZIP_FINISH -> BundleStateConfig(
                ButtonStatus.UNZIP_PROCESSING,
                btnVisible = false,
                labelText = context.getString(R.string.download_status_unzip_finish),
                progress = 100f
            )
            DownloadStatus.UNZIP_FAIL_EMPTY_NOT_ENOUGH -> BundleStateConfig(
                ButtonStatus.CLOSE_TO_DOWNLOAD,
                labelId = R.string.download_status_unzip_fail_empty_not_enough,
                progress = 100f,
                isWarning = true
            )
            // Only this status both deletes the downloaded data and asks the repository to restart
            // the download.
            DownloadStatus.UNZIP_FAIL -> BundleStateConfig(
                ButtonStatus.CLOSE_TO_DOWNLOAD,
                labelId = R.string.download_status_unzip_fail,
                progress = 100f,
                isWarning = true,
                triggerRestartDownload = true,
                forceDeleteData = true
            )
            DownloadStatus.DELETE_CURRENT_MAP_DATA -> BundleStateConfig(
                ButtonStatus.TRANSFERRING,
                btnVisible = false,
                labelId = R.string.download_status_delete_current_map_data,
                progress = 100f,
                isIndeterminate = true
            )
            DownloadStatus.MOVE_ON_DOWNLOAD_MAP_TO_SD -> BundleStateConfig(
                ButtonStatus.TRANSFERRING,
                btnVisible = false,
                labelId = R.string.download_status_move_map_data_to_sd,
                progress = 100f,
                isIndeterminate = true
            )
            DownloadStatus.DELETE_TEMP_DATA -> BundleStateConfig(
                ButtonStatus.TRANSFERRING,
                btnVisible = false,
                labelId = R.string.download_status_delete_temp_data,
                progress = 100f,
                isIndeterminate = true
            )
            // The button is hidden here, and triggerInstallSuccess runs the completion steps
            // below.
            DownloadStatus.ALL_DONE -> BundleStateConfig(
                ButtonStatus.SETUP_DONE,
                btnVisible = false,
                labelId = R.string.ui_download_done,
                progress = 100f,
                triggerInstallSuccess = true
            )
            // progress is left null, so the bar keeps its current value under the warning label.
            DownloadStatus.DOWNLOAD_FAIL_IO_EXCEPTION -> BundleStateConfig(
                ButtonStatus.CLOSE_TO_DOWNLOAD,
                labelId = R.string.ui_download_fail_io_exception_hint,
                isWarning = true
            )
            // UNKNOWN has no forceShow, so it reaches here only when isDownloading is true. It
            // returns before touching any state.
            DownloadStatus.UNKNOWN -> return
        }
        if (config.forceDeleteData) {
            // Deletion runs in its own IO coroutine, so restartDownload below is called without
            // waiting for it.
            deleteDownloadedData()
        }
        if (config.triggerRestartDownload) {
            repository.restartDownload()
        }
        if (config.triggerInstallSuccess) {
            AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
            AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
            loadInstalledMapVersion()
            // isSetupDone is read before being set, so SetupComplete is emitted only for the first
            // ALL_DONE. Repeated ALL_DONE Bundles only refresh state and flags.
            val alreadyDone = uiState.value.isSetupDone
            _uiState.update { it.copy(isSetupDone = true) }
            if (!alreadyDone) {
                emitUiEvent(DownloadEvent.SetupComplete)
            }
        }
        if (config.setLatestVersionView) {
            AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
            AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
            setTargetState(DownloadPage.LATEST_VERSION)
        }
        // Visibility comes from the config, and enabled falls back to true.
        updateButtonState(config.btnStatus, visible = config.btnVisible)
        // Example: with the bar at 40, a DOWNLOADING Bundle with 35 keeps 40 and one with 150
        // gives 100. UNZIP_FINISH sets 100 directly. A null config progress keeps the current
        // value. Both label fields are overwritten, so a status with only labelId clears any
        // earlier labelText.
        _uiState.update { state ->
            val newProgress = config.progress?.let { value ->
                if (isActiveStatus(status)) updateProgress(state.progressPercentage, value)
                else DownloadPercentage(value.coerceIn(0f, 100f))
            } ?: state.progressPercentage
            state.copy(
                progressPercentage = newProgress,
                progressLabelId = config.labelId,
                progressLabelText = config.labelText,
                isIndeterminate = config.isIndeterminate,
                isWarningColor = config.isWarning
            )
        }
    }

    /**
     * UI for one service status, plus flags for the side effects handleBundleStatus runs before
     * writing state.
     */
    private data class BundleStateConfig(
        val btnStatus: ButtonStatus,
        val btnVisible: Boolean = true,
        val labelId: Int? = null,
        val labelText: String? = null,
        val progress: Float? = null,
        val isWarning: Boolean = false,
        val isIndeterminate: Boolean = false,
        val triggerInstallSuccess: Boolean = false,
        val triggerRestartDownload: Boolean = false,
        val setLatestVersionView: Boolean = false,
        val forceDeleteData: Boolean = false
    )

    /**
     * Connectivity is checked on IO, and an exception counts as not connected.
     */
    private suspend fun isMobileNetwork(): Boolean = withContext(Dispatchers.IO) {
        runCatching { NetworkState.isMobileConnected(getApplication()) }.getOrDefault(false)
    }

    private suspend fun isWifiNetwork(): Boolean = withContext(Dispatchers.IO) {
        runCatching { NetworkUtils.isWifiConnected(getApplication()) }.getOrDefault(false)
    }

    /** 進度只增不減 */
    private fun updateProgress(current: DownloadPercentage, progress: Float): DownloadPercentage {
        // Example: with current at 60, a progress of 30 keeps 60, and 120 is clamped to 100 and
        // then wins.
        return DownloadPercentage(maxOf(current.value, progress.coerceIn(0f, 100f)))
    }

    /**
     * Routes a click by the current button status. Statuses not listed, such as UNZIP_PROCESSING
     * and TRANSFERRING, do nothing. SHOW_CONFIRM starts the PAD storage check or the CDN file
     * download, depending on isPadMapDownload.
     */
    private fun handleButtonClick() {
        when (uiState.value.bottomButtonStatus) {
            ButtonStatus.RESTART_TO_DOWNLOAD -> {
                startOrResume()
            }
            ButtonStatus.SHOW_CANCEL -> {
                emitUiEvent(DownloadEvent.ShowCancel)
            }
            ButtonStatus.APP_DOWNLOAD_DONE,
            ButtonStatus.CLOSE_TO_DOWNLOAD,
            ButtonStatus.SETUP_DONE -> {
                emitUiEvent(DownloadEvent.Close)
            }
            ButtonStatus.WAITING_FOR_WIFI -> {
                emitUiEvent(DownloadEvent.ShowWaitingNetwork)
            }
            ButtonStatus.SHOW_CONFIRM -> {
                if (uiState.value.isPadMapDownload) checkStorageAndDownload()
                else {
                    // pendingDownloads may hold the extra 10/11 entry added by
                    // addExtraPackIfNeeded, and prepareDownloadFiles filters it out again.
                    prepareDownloadFiles(uiState.value.pendingDownloads)
                }
            }
            else -> {}

        }
    }

    // ── PAD failure tracking ─────────────────────────────────────────────

    internal fun reportPadFailure(
        stage: String,
        reason: String,
        errorCategory: String = "",
        exceptionName: String = ""
    ) {
        // 設定裝置相關 key，確保無論是否有 exception 都能追蹤
        val brand = android.os.Build.BRAND ?: "unknown"
        // The device keys are written on every report, whether or not an exception name is given,
        // so each recorded failure carries the current brand, model and SDK level.
        val model = android.os.Build.MODEL ?: "unknown"
        val os = android.os.Build.VERSION.SDK_INT.toString()
        val playStoreVer = getPlayStoreVersion()
        FirebaseCrashlytics.getInstance().setCustomKey(
            "pad_fail_stage",
            stage
        )
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_reason", reason)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_error_category", errorCategory)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_brand", brand)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_model", model)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_os", os)
        FirebaseCrashlytics.getInstance()
            .setCustomKey("pad_fail_play_store", playStoreVer)
        // The exception key is only written when a name is given. Otherwise it is left as it was.
        if (exceptionName.isNotEmpty()) {
            FirebaseCrashlytics.getInstance()
                .setCustomKey(
                    "pad_fail_exception",
                    exceptionName
                )
        }
        // The keys are set before this non-fatal is recorded. Example message: "PAD download
        // failed: stage=fetch_metadata|reason=total_bytes_zero|error=".
        FirebaseCrashlytics.getInstance().recordException(
            RuntimeException("PAD download failed: stage=$stage|reason=$reason|error=$errorCategory")
        )
    }

    /**
     * Suspends on the update check, then stores the result. Callers await it before switching
     * pages.
     */
    private suspend fun refreshUpdateAvailability() {
        val hasUpdate = checkAppUpdateAvailable()
        _uiState.update { it.copy(appUpdateAvailable = hasUpdate) }
    }

    /** 已有地圖且非 WiFi 時，判斷是否需要先確認行動網路下載 */
    private suspend fun shouldConfirmMobileDownload(forceConfirm: Boolean): Boolean {
        // With no installed release note, meaning a first download, no confirmation is asked. On
        // Wi-Fi none is asked either. Otherwise a detected mobile connection or forceConfirm asks.
        // Example: no Wi-Fi, no mobile detected and forceConfirm false means the click goes
        // straight through.
        val installedVersion = repository.readReleaseNote()
        if (installedVersion.isNullOrEmpty()) {
            return false
        }
        if (isWifiNetwork()) {
            return false
        }
        return isMobileNetwork() || forceConfirm
    }

    private fun resetToConfirm() {
        // Back to the confirm page with a cleared, determinate bar in one update. pendingDownloads
        // is kept, so a new confirm reuses it.
        _uiState.update {
            it.copy(
                viewFlipperState = DownloadPage.DOWNLOAD,
                bottomButtonStatus = ButtonStatus.SHOW_CONFIRM,
                isBottomButtonVisible = true,
                isBottomButtonEnabled = true,
                progressPercentage = DownloadPercentage(0f),
                progressLabelId = null,
                progressLabelText = null,
                isIndeterminate = false,
                isWarningColor = false
            )
        }
    }

    private suspend fun checkAppUpdateAvailable(): Boolean {
        return checkAppUpdateAvailableUseCase.isUpdateAvailable()
    }

    /** 若尚無待下載清單，從下載器取回 */
    private fun isIdleState(): Boolean {
        // Returns true when a pending list exists or could be restored from the shared downloader.
        // A restore also adds the extra pack and shows the download page. It returns false only
        // when both are empty.
        if (uiState.value.pendingDownloads.isNotEmpty()) {
            return true
        }
        val list = MapDataDownloader.getInstance().getDownloadList()
        if (!list.isNullOrEmpty()) {
            setPendingDownloads(list)
            addExtraPackIfNeeded()
            setTargetState(DownloadPage.DOWNLOAD)
            return true
        }
        return false
    }

    /** 接續進行中的 PAD 下載 */
    private suspend fun resumeActivePackDownload() {
        // Both PAD queries complete before either result is checked. Unlike
        // fetchMetadataAndDownload, a size failure here ends on the restart page without trying
        // the CDN. A release-note failure does go through fallbackToCdn.
        val bytesResult = repository.getDownloadSize(AssetPackConfig.requiredPacks, fileList)
        val noteResult = repository.awaitPackLocation(AssetPackConfig.releaseNotePackName, "release_notes.json")
        if (bytesResult is DownloadSizeResult.Failure) {
            setErrorCode(bytesResult.errorCode)
            val errorCategory = bytesResult.errorCategory
            val detail = buildFailureDetail("resume_active", "pack_states_exception", errorCategory)
            reportPadFailure("resume_active", "pack_states_exception", errorCategory, bytesResult.exceptionName)
            _eventFlow.emit(DownloadEvent.TrackPadFail(bytesResult.errorCode, "resume_active", detail))
            setTargetState(DownloadPage.NO_RESPONSE_DATA)
            updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
            return
        }
        val totalBytes = (bytesResult as DownloadSizeResult.Success).totalBytes
        if (noteResult is PackLoadResult.Failure) {
            val errorCode = noteResult.errorCode
            val errorCategory = "error_code_${noteResult.errorCode}"
            val detail = buildFailureDetail("resume_active", "release_note_fetch_failed", errorCategory)
            reportPadFailure("resume_active", "release_note_fetch_failed", errorCategory)
            _eventFlow.emit(DownloadEvent.TrackPadFail(errorCode, "resume_active", detail))
            fallbackToCdn(errorCode, "resume_active")
            return
        }
        val releaseNote = (noteResult as PackLoadResult.Success).releaseNote
        // Both a positive size and a non-empty version are required. On success the download
        // starts at once through checkStorageAndDownload, with no confirm click, since the packs
        // are already in progress.
        if (totalBytes > 0L && releaseNote.version.isNotEmpty()) {
            _uiState.update {
                it.copy(
                    assetPackTotalBytes = FileSizeBytes(totalBytes),
                    assetPackVersion = releaseNote.version,
                    assetPackDescription = releaseNote.description
                )
            }
            // pendingDownloads is replaced by a single-entry list built from these three values,
            // so the summary getters see one group of one file.
            setDownloadInfo(releaseNote.version, totalBytes, releaseNote.description)
            setTargetState(DownloadPage.DOWNLOAD)
            updateButtonState(ButtonStatus.SHOW_CONFIRM)
            checkStorageAndDownload()
            return
        }
        // Example: a total of 0 gives "total_bytes_zero" even when the version is also empty. The
        // version reason is used only when the size is positive.
        val reason = if (totalBytes <= 0L) "total_bytes_zero" else "release_note_version_empty"
        val detail = buildFailureDetail("resume_active", reason)
        reportPadFailure("resume_active", reason)
        _eventFlow.emit(DownloadEvent.TrackPadFail(-100, "resume_active", detail))
        fallbackToCdn(-100, "resume_active")
    }

    /**
     * CDN resume path, taken when the fallback flag is stored. It forces the non-PAD mode. If the
     * downloading flag is not set, it reports the mismatch and re-runs the CDN version check,
     * which stops at the confirm button.
     */
    private fun resumeDownload() {
        resumeJob?.cancel()
        _uiState.update { it.copy(isPadMapDownload = false) }

        val isDownloadingFlag = AppSettings.MapDbDownload.isDownloadingMapDb(getApplication())
        if (!isDownloadingFlag) {
            // CDN 後援旗標已設定但並未在下載中 — 回報失敗並重新走 CDN 後援
            reportPadFailure("cdn_resume", "cdn_flag_set_but_not_downloading")
            handleError(-100, false)
            return
        }
        setTargetState(DownloadPage.DOWNLOAD)
        updateButtonState(ButtonStatus.SHOW_CANCEL)

        // 開始監聽下載狀態
        observeDownloadStatus()
        // 稍候再確認下載狀態
        resumeJob = viewModelScope.launch {
            // After 1200 ms the pending list is restored if possible. If the shared downloader is
            // not running, handleError(-100, true) re-checks the version and starts downloading
            // straight away. If no list was found yet, one more attempt follows after another 1200
            // ms, and its result is not used.
            delay(1200)
            val restored = isIdleState()
            if (!MapDataDownloader.getInstance().isDownloading()) {
                handleError(-100, true)
                return@launch
            }
            // 尚未取得待下載清單時再試一次
            if (!restored) {
                delay(1200)
                isIdleState()
            }
        }
    }

    /** Before a restart after a failed copy: the PAD collection stops and the progress page shows. */
    fun prepareRestart() {
        // Only the collection and the page change here. The button and progress keep their values
        // until new updates arrive.
        padCollectJob?.cancel()
        setTargetState(DownloadPage.PROGRESS_BAR)
    }

    /** The PAD progress as a whole percentage out of 100. */
    fun padProgress(): PadProgress = PadProgress(uiState.value.progressPercentage.value.toInt(), 100)

    /**
     * padProgress always reports a total of 100, and current is truncated: 99.7 becomes 99.
     */
    data class PadProgress(val current: Int, val total: Int)

    /**
     * Only the visible page changes. The button and progress fields are left alone.
     */
    fun setTargetState(targetState: DownloadPage) {
        _uiState.update { it.copy(
            viewFlipperState = targetState
        ) }
    }

    /** 改走 CDN 後援：重新檢查地圖版本，showError 為 true 時直接開始下載 */
    fun handleError(errorCode: Int, showError: Boolean) {
        // Always checks the MAP category, whatever downloadCategory is set. The fallback flag is
        // stored before the check, so a later startOrResume takes resumeDownload. With showError
        // true an available update starts downloading at once; otherwise it waits at the confirm
        // button.
        viewModelScope.launch {
            _eventFlow.emit(DownloadEvent.TrackCdnFallbackStart(errorCode))
            AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), true)
            _uiState.update { it.copy(isPadMapDownload = false) }
            setTargetState(DownloadPage.PROGRESS_BAR)
            val category = MapType.MAP.code
            when (val result = repository.checkMapVersion(getApplication(), category)) {
                is MapVersionResult.UpdateAvailable -> {
                    refreshUpdateAvailability()
                    setPendingDownloads(result.files)
                    setTargetState(DownloadPage.DOWNLOAD)
                    updateButtonState(ButtonStatus.SHOW_CONFIRM)
                    addExtraPackIfNeeded()
                    if (showError) {
                        prepareDownloadFiles(result.files)
                    }
                }
                is MapVersionResult.NoUpdate -> {
                    // With nothing newer on the CDN, both flags are cleared so the next entry does
                    // not resume a CDN download.
                    AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
                    AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
                    setTargetState(DownloadPage.LATEST_VERSION)
                }
                is MapVersionResult.Error -> {
                    val errorCategory = result.message
                    val detail = buildFailureDetail("cdn_fallback_version_check", "error", errorCategory)
                    reportPadFailure("cdn_fallback_version_check", "error", errorCategory)
                    // Version-check errors are tracked with the fixed code -6, and the
                    // repository's message is used as the category.
                    _eventFlow.emit(DownloadEvent.TrackPadFail(-6, "cdn_fallback_version_check", detail))
                    setTargetState(DownloadPage.NO_RESPONSE_DATA)
                    updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
                }
                is MapVersionResult.AlreadyInstalled -> updateButtonState(ButtonStatus.SETUP_DONE)
            }
        }
    }

    /** PAD 下載完成後，將資料複製到本機 */
    fun copyToLocal() {
        // The 100 MiB pre-check applies only when a non-empty MAP folder already exists. Example
        // for a failed move with assetPackTotalBytes at 2,000,000,000: 150,000,000 usable (below
        // 10%, 200,000,000) gives -10 "storage_exhausted_during_copy", and 300,000,000 gives -100
        // "smart_move_failed". The packs are removed on every outcome.
        viewModelScope.launch {
            val totalBytes = uiState.value.assetPackTotalBytes.value
            val rootPath = repository.getLocalMapPath()
            val rootDir = File(rootPath)
            val mapDir = File(rootPath, "MAP")
            // list() returns null when MAP is not a directory, which counts as no existing map.
            val hasExistingMap = mapDir.exists() && mapDir.list()?.isNotEmpty() == true
            if (hasExistingMap) {
                val usableSpace = rootDir.usableSpace
                // 已有地圖時至少需保留 100 MB
                if (usableSpace < 104857600L) {
                    setErrorCode(-10)
                    val detail = buildFailureDetail(
                        "copy_to_local",
                        "insufficient_storage_pre_check",
                        "available_${usableSpace}_buffer_104857600"
                    )
                    reportPadFailure("copy_to_local", "insufficient_storage_pre_check", "insufficient_storage")
                    _eventFlow.emit(DownloadEvent.TrackPadFail(-10, "copy_to_local", detail))
                    _eventFlow.emit(DownloadEvent.ShowInternalStorageInsufficient(104857600L, usableSpace))
                    updateButtonState(ButtonStatus.RESTART_TO_DOWNLOAD)
                    repository.removePacks(AssetPackConfig.packs)
                    return@launch
                }
            }
            val moved = repository.isLocalMapUpToDate(AssetPackConfig.packs)
            if (!moved) {
                val usableSpace = File(repository.getLocalMapPath()).usableSpace
                val storageExhausted = usableSpace < totalBytes * 0.1
                val errorCode = if (storageExhausted) -10 else -100
                val reason = if (storageExhausted) "storage_exhausted_during_copy" else "smart_move_failed"
                setErrorCode(errorCode)
                val detail = buildFailureDetail("copy_to_local", reason, "error_code_$errorCode")
                reportPadFailure("copy_to_local", reason, "error_code_$errorCode")
                _eventFlow.emit(DownloadEvent.TrackPadFail(errorCode, "copy_to_local", detail))
                // The button is not changed on this path, so it stays as status 4 left it. The UI
                // reacts to the event, for example through prepareRestart.
                _eventFlow.emit(DownloadEvent.CopyToLocalFailed)
                repository.removePacks(AssetPackConfig.packs)
                return@launch
            }
            // Only the downloading flag is cleared here; the CDN fallback flag is not touched on
            // this path.
            AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
            updateButtonState(ButtonStatus.SETUP_DONE)
            _uiState.update {
                it.copy(
                    progressPercentage = DownloadPercentage(100f),
                    progressLabelId = null,
                    progressLabelText = getApplication<Application>().getString(R.string.ui_download_done),
                    isIndeterminate = false
                )
            }
            loadInstalledMapVersion()
            // Events go out in this order: CopyToLocalSuccess, then SetupComplete. Pack removal
            // follows both.
            _eventFlow.emit(DownloadEvent.CopyToLocalSuccess)
            _eventFlow.emit(DownloadEvent.SetupComplete)
            repository.removePacks(AssetPackConfig.packs)
        }
    }

    fun startDownload(downloadFileInfoList: List<List<DownloadFileInfo>>) {
        // The previous CDN collection is cancelled so two flows never write progress at once. Each
        // update goes to handleProgressState.
        collectJob?.cancel()
        updateButtonState(ButtonStatus.SHOW_CANCEL)
        collectJob = viewModelScope.launch {
            repository.downloadPacksFlow(getApplication(), downloadFileInfoList).collect { bundle ->
                handleProgressState(bundle)
            }
        }
    }

    fun pauseDownload() {
        // The PAD path only cancels the task and leaves the UI as it is. The CDN path stops the
        // service, clears both flags and returns to confirm after 500 ms, keeping pendingDownloads
        // for the next confirm.
        if (_uiState.value.isPadMapDownload) {
            repository.cancelDownload()
            repository.removeDownloadTask()
            return
        }
        collectJob?.cancel()
        viewModelScope.launch {
            repository.stopMapDownloadService(getApplication())
            AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
            AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
            delay(500)
            resetToConfirm()
        }
    }

    /** 待下載清單只有地圖類別（0、7）而無類別 10、11 時，補上一筆對應類別的項目 */
    fun addExtraPackIfNeeded() {
        // Example: pending [[cat 0]] with MAP selected gains [[cat 10]], or [[cat 11]] for VR. A
        // list that already holds 10 or 11, or has no 0 or 7, is left unchanged, so repeated calls
        // add at most one entry.
        val list = uiState.value.pendingDownloads
        if (list.isEmpty()) return
        val packs = list.flatten()
        if (packs.any { it.category == 10 || it.category == 11 }) return
        if (packs.none { it.category == 0 || it.category == 7 }) return
        val extraCategory = if (uiState.value.downloadCategory != MapType.VR) 10 else 11
        val extraPack = AppDownloadInfo().apply { category = extraCategory }
        _uiState.update { it.copy(pendingDownloads = list + listOf(listOf(extraPack))) }
    }

    fun setPendingDownloads(list: List<List<AppDownloadInfo>>?) {
        _uiState.update {
            // The list is copied into a new ArrayList, and null becomes an empty list.
            it.copy(pendingDownloads = if (list != null) ArrayList(list) else ArrayList())
        }
    }

    /** 主動取消下載 */
    fun cancelDownloadAndExit() {
        // The PAD path only cancels the task. The CDN path also stops the collector and the shared
        // downloader and clears both flags. No UI state changes here; exiting is the caller's job.
        if (_uiState.value.isPadMapDownload) {
            repository.cancelDownload()
            repository.removeDownloadTask()
            return
        }
        collectJob?.cancel()
        repository.cancelDownload()
        MapDataDownloader.getInstance().cancelDownload()
        AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
        AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
    }

    /**
     * The CDN fallback flag is checked first and overrides isPadMapDownload. So
     * setDownloadCategory must run before this method, because the routing below reads the mode it
     * sets.
     */
    fun startOrResume() {
        setTargetState(DownloadPage.PROGRESS_BAR)
        if (AppSettings.MapDbDownload.isUseCdnFallback(getApplication())) {
            resumeDownload()
            return
        }
        if (!uiState.value.isPadMapDownload) {
            // A CDN download already running in the shared downloader is re-attached to, without a
            // new version check.
            if (MapDataDownloader.getInstance().isDownloading()) {
                setTargetState(DownloadPage.DOWNLOAD)
                updateButtonState(ButtonStatus.SHOW_CANCEL)
                observeDownloadStatus()
                return
            }
            observeDownloadStatus()
            checkMapUpdate()
            return
        }
        viewModelScope.launch {
            // PAD packs still in progress are resumed and started directly. Otherwise metadata is
            // fetched and the ready UI is offered.
            val isActive = repository.hasPacksInProgress(fileList)
            if (!isActive) {
                fetchMetadataAndDownload()
                return@launch
            }
            resumeActivePackDownload()
        }
    }

    fun loadInstalledMapVersion() {
        viewModelScope.launch(Dispatchers.IO) {
            // A blank or missing release note counts as no installed map, so hasOldMap is false
            // and currentMapVersion is null.
            val version = repository.readReleaseNote()?.takeIf { it.isNotBlank() }
            _uiState.update { it.copy(hasOldMap = version != null, currentMapVersion = version) }
        }
    }

    fun clearPendingDownloads() {
        _uiState.update { it.copy(pendingDownloads = ArrayList()) }
    }

    /**
     * Clearing the code lets the next setErrorCode call store a new one.
     */
    fun clearErrorState() {
        _uiState.update { state ->
            if (state.pendingPadErrorCode != null) state.copy(pendingPadErrorCode = null) else state
        }
    }

    /** 取得 PAD 檔案大小與發行說明，並判斷是否需要下載 */
    fun fetchMetadataAndDownload() {
        // This method only emits ShowDownloadReadyUi or shows the latest page; it does not start
        // the download. Size and release-note failures both go through fallbackToCdn, as does a
        // zero size or an empty version.
        viewModelScope.launch {
            val bytesResult = repository.getDownloadSize(AssetPackConfig.requiredPacks, AssetPackConfig.packs)
            val noteResult = repository.awaitPackLocation(AssetPackConfig.releaseNotePackName, "release_notes.json")
            if (bytesResult is DownloadSizeResult.Failure) {
                val errorCode = bytesResult.errorCode
                val errorCategory = bytesResult.errorCategory
                val detail = buildFailureDetail("fetch_metadata", "pack_states_exception", errorCategory)
                reportPadFailure("fetch_metadata", "pack_states_exception", errorCategory, bytesResult.exceptionName)
                _eventFlow.emit(DownloadEvent.TrackPadFail(errorCode, "fetch_metadata", detail))
                fallbackToCdn(errorCode, "fetch_metadata")
                return@launch
            }
            val totalBytes = (bytesResult as DownloadSizeResult.Success).totalBytes
            if (noteResult is PackLoadResult.Failure) {
                val errorCode = noteResult.errorCode
                val errorCategory = "error_code_${noteResult.errorCode}"
                val detail = buildFailureDetail("fetch_metadata", "release_note_fetch_failed", errorCategory)
                reportPadFailure("fetch_metadata", "release_note_fetch_failed", errorCategory)
                _eventFlow.emit(DownloadEvent.TrackPadFail(errorCode, "fetch_metadata", detail))
                fallbackToCdn(errorCode, "fetch_metadata")
                return@launch
            }
            val releaseNote = (noteResult as PackLoadResult.Success).releaseNote
            if (totalBytes > 0L && releaseNote.version.isNotEmpty()) {
                _uiState.update {
                    it.copy(
                        assetPackTotalBytes = FileSizeBytes(totalBytes),
                        assetPackVersion = releaseNote.version,
                        assetPackDescription = releaseNote.description
                    )
                }
                val versionInfo = repository.fetchVersionInfo(getApplication())
                val isSameVersion = repository.isSameVersion(releaseNote.version, versionInfo.serverVersion)
                // hasUpdate with the same version shows the ready UI. hasUpdate, not latest and a
                // different version clears the cache and shows the ready UI. hasUpdate, latest and
                // a different version shows the latest page. Without hasUpdate the ready UI is
                // shown.
                if (versionInfo.hasUpdate) {
                    if (isSameVersion) {
                        refreshUpdateAvailability()
                        _eventFlow.emit(DownloadEvent.ShowDownloadReadyUi(releaseNote.version, totalBytes, releaseNote.description))
                        return@launch
                    }
                    if (!versionInfo.isLatest) {
                        repository.clearDownloadCache(getApplication())
                        _uiState.update { it.copy(hasOldMap = false) }
                        refreshUpdateAvailability()
                        _eventFlow.emit(DownloadEvent.ShowDownloadReadyUi(releaseNote.version, totalBytes, releaseNote.description))
                        return@launch
                    }
                    // checkLatestVersion launches its own coroutine, so this one ends before the
                    // page switches.
                    checkLatestVersion()
                    return@launch
                }
                refreshUpdateAvailability()
                _eventFlow.emit(DownloadEvent.ShowDownloadReadyUi(releaseNote.version, totalBytes, releaseNote.description))
                return@launch
            }
            val reason = if (totalBytes <= 0L) "total_bytes_zero" else "release_note_version_empty"
            val detail = buildFailureDetail("fetch_metadata", reason)
            reportPadFailure("fetch_metadata", reason)
            _eventFlow.emit(DownloadEvent.TrackPadFail(-100, "fetch_metadata", detail))
            fallbackToCdn(-100, "fetch_metadata")
        }
    }

    fun deleteDownloadedData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Map directories are deleted on IO. Callers are not told when it finishes.
            repository.deleteMapDirectories()
        }
    }

    /**
     * Back is blocked only while the cancel button or TRANSFERRING shows. UNZIP_PROCESSING, for
     * example, still allows it.
     */
    fun isBackAllowed(): Boolean {
        val status = uiState.value.bottomButtonStatus
        return status != ButtonStatus.SHOW_CANCEL && status != ButtonStatus.TRANSFERRING
    }

    /**
     * Returns the first group's first-pack category and the group's size. It falls back to the
     * default when there is no pending list or the first group is empty.
     */
    fun getFirstFileSummary(): DownloadGroupMetadata {
        val first = getFileInfoAt(0)
        val list = getFileListAt(0)
        if (first != null && list != null) {
            return DownloadGroupMetadata(first.category, list.size)
        }
        return DownloadGroupMetadata.getDefault()
    }

    fun getFileInfoAt(index: Int): AppDownloadInfo? = getFileListAt(index)?.firstOrNull()

    /**
     * getOrNull gives null for any index out of range, including negative ones.
     */
    fun getFileListAt(index: Int): List<AppDownloadInfo>? = uiState.value.pendingDownloads.getOrNull(index)

    fun getFileCount(): Int = uiState.value.pendingDownloads.size

    fun cancelAndDeleteDownload() {
        // The PAD path also removes the downloaded packs. Both paths return to confirm after 500
        // ms; the CDN path first resets the repository's download state and clears both flags.
        if (_uiState.value.isPadMapDownload) {
            repository.cancelDownload()
            repository.removeDownloadTask()
            repository.removePacks(AssetPackConfig.packs)
            viewModelScope.launch {
                delay(500)
                resetToConfirm()
            }
            return
        }
        collectJob?.cancel()
        viewModelScope.launch {
            repository.resetMapDownloadState(getApplication())
            AppSettings.MapDbDownload.setDownloadingMapDb(getApplication(), false)
            AppSettings.MapDbDownload.setUseCdnFallback(getApplication(), false)
            delay(500)
            resetToConfirm()
        }
    }

    fun setDownloadCategory(
        isUpdateMode: Boolean,
        downloadCategory: MapType,
        entrySource: ScreenState,
        isPadMapDownload: Boolean
    ) {
        // The installed-version load is launched before the mode fields are written and finishes
        // on IO later.
        loadInstalledMapVersion()
        _uiState.update {
            it.copy(
                downloadCategory = downloadCategory,
                entrySource = entrySource,
                isUpdateMode = isUpdateMode,
                isPadMapDownload = isPadMapDownload
            )
        }
    }

    /**
     * With forceConfirm true and a map installed, any non-Wi-Fi state asks for confirmation. The
     * UI then calls again with the user's choice.
     */
    fun onBottomButtonClick(forceConfirm: Boolean) {
        viewModelScope.launch {
            if (!shouldConfirmMobileDownload(forceConfirm)) {
                handleButtonClick()
                return@launch
            }
            _eventFlow.emit(DownloadEvent.ShowMobileDataConfirm)
        }
    }

    fun setDownloadInfo(url: String?, size: Long?, fileName: String?) {
        // A null size becomes 0, and the whole pending list is replaced by one group of one entry.
        val fileSize = size ?: 0L
        val files = listOf(AppDownloadInfo("", 0, url, fileSize, fileName, "", ""))
        _uiState.update { it.copy(pendingDownloads = listOf(files)) }
    }

    data class BottomButtonUiConfig(
        val textRes: Int,
        val isVisible: Boolean = true,
        val isEnabled: Boolean = true,
        val backgroundRes: Int = R.drawable.button_selector_blue
    )

    /**
     * Codes come from the Bundle's "mStatus". forceShow makes handleBundleStatus process a status
     * even when the service reports not downloading. Codes 2, 12 and 13 have no entry and map to
     * UNKNOWN.
     */
    private enum class DownloadStatus(val code: Int, val forceShow: Boolean = false) {
        START_DOWNLOADING(0),
        DOWNLOADING(1),
        START_UNZIP(3),
        UNZIPPING(4),
        UNZIP_FINISH(5),
        UNZIP_FAIL_EMPTY_NOT_ENOUGH(6, true),
        UNZIP_FAIL(7, true),
        DELETE_CURRENT_MAP_DATA(8, true),
        MOVE_ON_DOWNLOAD_MAP_TO_SD(9, true),
        DELETE_TEMP_DATA(10, true),
        ALL_DONE(11, true),
        DOWNLOAD_FAIL_IO_EXCEPTION(14, true),
        UNKNOWN(-1);

        companion object {
            /**
             * Linear search over the entries. Any unmatched code, including the -1 default, gives
             * UNKNOWN.
             */
            fun fromCode(code: Int): DownloadStatus = entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    class ViewModelFactory(private val app: Application) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a DownloadViewModel with a fresh set of dependencies on
         * each call. Only the application context is passed on, so no dependency keeps an Activity alive.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            val context = app.applicationContext
            // Each ViewModel gets its own MapDownloader. MapDataDownloader, by contrast, is
            // reached through getInstance and is shared.
            val mapDownloader = MapDownloader(
                com.google.android.play.core.assetpacks.AssetPackManagerFactory.getInstance(context),
                MapFolderPaths(context),
                AssetPackProvider(app),
                FileDownloader(context)
            )
            val appUpdateChecker = AppUpdateChecker(
                com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context)
            )
            return DownloadViewModel(app, mapDownloader, appUpdateChecker) as T
        }
    }

}
