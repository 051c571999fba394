package com.tortafen.ui.download

/** Size of the asset packs to download, as MapDownloader.getDownloadSize reports it. */
sealed class DownloadSizeResult {
  data class Success(val totalBytes: Long) : DownloadSizeResult()

  data class Failure(
    val errorCategory: String,
    val exceptionName: String,
    val message: String?,
    val errorCode: Int,
  ) : DownloadSizeResult()
}
