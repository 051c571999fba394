/*
 * Closed set of states a download flow can report, so a when over them can be exhaustive. The
 * progress-bearing states carry a Float alongside a label resource id, and Error adds a warning
 * flag.
 */
package app.download2

import android.os.Bundle

sealed class DownloadState {
    data class ServiceBundleUpdate(val resultData: Bundle) : DownloadState()
    data class Error(val errorMessageResId: Int, val isWarning: Boolean) : DownloadState()
    data object Preparing : DownloadState()
    data class Downloading(val progress: Float, val labelResId: Int) : DownloadState()
    data class Unzipping(val progress: Float, val labelResId: Int) : DownloadState()
    data class Processing(val labelResId: Int) : DownloadState()
    data object SetupDone : DownloadState()
}
