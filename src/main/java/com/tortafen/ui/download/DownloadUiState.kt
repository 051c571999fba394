/*
 * Holds the download screen's whole state as one immutable value. It covers which flipper page
 * shows, the bottom button's status, enablement and visibility, and the progress bar's percentage,
 * label and colour. It also holds what is to be downloaded: either a PAD asset pack total or lists
 * of pending AppDownloadInfo, with isPadMapDownload choosing which one downloadSize reads.
 */
package com.tortafen.ui.download

import app.download.AppDownloadInfo
import app.pad.DownloadPercentage
import app.pad.FileSizeBytes

/**
 * Every field has a default, so DownloadUiState() is the starting state, and any change needs a
 * new instance, for example from copy. downloadSize is declared in the body, so it is recomputed
 * on each read and left out of equals and copy. For example, with isPadMapDownload false and
 * pending realSizes [[10, 20], [5]], it returns 35.
 */
data class DownloadUiState(
        val viewFlipperState: UIDBDownloadActivity.DownloadPage = UIDBDownloadActivity.DownloadPage.PROGRESS_BAR,
        val disableBottomButtonWhenNetworkError: Boolean = false,

        val downloadCategory: MapType = MapType.UNKNOWN,
        val entrySource: ScreenState = ScreenState.UNKNOWN,
        val currentDownloadCategory: MapType = MapType.UNKNOWN,

        // App 更新後是否需要重新啟動
        val requiresAppRestart: Boolean = false,

        val assetPackTotalBytes: FileSizeBytes = FileSizeBytes(0L),
        val assetPackVersion: String = "",
        val assetPackDescription: String = "",

        // 網路狀態
        val disableBottomButtonIfNetworkBad: Boolean = false,

        val versionCheckResults: List<Any> = emptyList(),
        val pendingDownloads: List<List<AppDownloadInfo>> = emptyList(),

        val bottomButtonStatus: UIDBDownloadActivity.DownloadState = UIDBDownloadActivity.DownloadState.SHOW_CONFIRM,
        val isBottomButtonEnabled: Boolean = true,
        val isBottomButtonVisible: Boolean = true,

        // Progress Bar
        val progressPercentage: DownloadPercentage = DownloadPercentage(0f),
        val progressLabelId: Int? = null,
        val progressLabelText: String? = null,
        val isIndeterminate: Boolean = false,
        val isWarningColor: Boolean = false,

        val isPadMapDownload: Boolean = false,
        val hasOldMap: Boolean = false,
        val isSetupDone: Boolean = false,
        val isUpdateMode: Boolean = false,

        val downloadsByCategory: Map<Any, Any> = emptyMap(),

        // PAD 失敗的 error_code
        val pendingPadErrorCode: Int? = null,

        val currentMapVersion: String? = null,

        val appUpdateAvailable: Boolean = false
) {
    /** Bytes to download: the asset packs' total on PAD builds, else the pending packs' sizes. */
    val downloadSize: Long
        get() = if (isPadMapDownload) assetPackTotalBytes.value else pendingDownloads.flatten().sumOf { it.realSize }
}
