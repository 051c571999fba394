package com.tortafen.ui.download

/**
 * Sealed, so a when over these cases must cover every one. View states and analytics events share
 * this one type.
 */
sealed class DownloadState {

    // region View State

    object Close : DownloadState()

    object CopyToLocalFailed : DownloadState()

    object SetupComplete : DownloadState()

    object ShowMobileDataConfirm : DownloadState()

    object ShowAppUpdate : DownloadState()

    object ShowCancel : DownloadState()

    /**
     * totalBytes is a byte count, not a formatted size.
     */
    data class ShowDownloadReadyUi(val version: String, val totalBytes: Long, val intro: String) : DownloadState()

    /**
     * 內建儲存空間不足提示訊息
     * @param requiredBytes 需求空間
     * @param availableBytes 可用空間
     */
    data class ShowInternalStorageInsufficient(val requiredBytes: Long, val availableBytes: Long) : DownloadState()

    object ShowWaitingNetwork : DownloadState()

    object CopyToLocalSuccess : DownloadState()

    // endregion

    // region Analytics

    data class TrackCdnFallbackStart(val originalPadErrorCode: Int) : DownloadState()

    /**
     * stage and label are free-form strings sent with the PAD error code.
     */
    data class TrackPadFail(val errorCode: Int, val stage: String, val label: String) : DownloadState()

    // endregion

}
