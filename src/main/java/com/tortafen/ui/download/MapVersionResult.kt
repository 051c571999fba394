package com.tortafen.ui.download

import app.download.AppDownloadInfo

/** What MapDownloader.checkMapVersion found on the server for a map category. */
sealed class MapVersionResult {
    /** The packs to download, one group per category. */
    data class UpdateAvailable(val files: List<List<AppDownloadInfo>>) : MapVersionResult()
    object NoUpdate : MapVersionResult()
    object AlreadyInstalled : MapVersionResult()
    data class Error(val message: String) : MapVersionResult()
}
