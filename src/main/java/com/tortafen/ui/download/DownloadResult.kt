/*
 * A download result is pending, empty, an error with a reason, or new data.
 */
package com.tortafen.ui.download

sealed class DownloadResult {
    object Pending : DownloadResult()
    object Empty : DownloadResult()
    data class Error(val reason: String) : DownloadResult()
    data class HasNewData(val resultList: List<*>) : DownloadResult()
}
