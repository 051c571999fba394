package com.tortafen.ui.download

/**
 * Sealed, so a when over these cases must cover every one. View states and analytics events share
 * this one type.
 */
sealed class DownloadEvent {

    // region View State

    object Close : DownloadEvent()

    object CopyToLocalFailed : DownloadEvent()

    object SetupComplete : DownloadEvent()

    object ShowMobileDataConfirm : DownloadEvent()

    object ShowAppUpdate : DownloadEvent()

    object ShowCancel : DownloadEvent()

    /**
     * totalBytes is a byte count, not a formatted size.
     */
    data class ShowDownloadReadyUi(val version: String, val totalBytes: Long, val intro: String) : DownloadEvent()

    /**
     * 內建儲存空間不足提示訊息
     * @param requiredBytes 需求空間
     * @param availableBytes 可用空間
     */
    data class ShowInternalStorageInsufficient(val requiredBytes: Long, val availableBytes: Long) : DownloadEvent()

    object ShowWaitingNetwork : DownloadEvent()

    object CopyToLocalSuccess : DownloadEvent()

    // endregion

    // region Analytics

    data class TrackCdnFallbackStart(val originalPadErrorCode: Int) : DownloadEvent()

    /**
     * stage and label are free-form strings sent with the PAD error code.
     */
    data class TrackPadFail(val errorCode: Int, val stage: String, val label: String) : DownloadEvent()

    // endregion

}
