/*
 * A finished download is either a success with its byte total or a failure with error details.
 */
package com.tortafen.ui.download

sealed class DownloadOutcome {
    data class Success(val totalBytes: Long) : DownloadOutcome()
    data class Failure(
        val errorCategory: String,
        val exceptionName: String,
        val exceptionMessage: String?,
        val padErrorCode: Int
    ) : DownloadOutcome()
}
