/*
 * Turns an unexpected throwable into a reported failure and a tracking event with code -100, then
 * resets the UI to the no-response page with a restart button.
 */
package com.tortafen.ui.download

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class UnexpectedErrorHandler(private val viewModel: DownloadViewModel) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, throwable: Throwable) {
        // Cancellation is rethrown so coroutine cancellation keeps propagating instead of being
        // reported as a download failure.
        if (throwable is CancellationException) throw throwable
        val category      = "pad_download_flow"
        val action        = "unexpected_exception"
        // Anonymous classes have no simple name, so they are reported as "unknown".
        val exceptionName = throwable::class.simpleName ?: "unknown"
        val localDetail   = with(viewModel) {
            buildFailureDetail(category, action, exceptionName)
        }
        viewModel.reportPadFailure(category, action, exceptionName, exceptionName)
        // Publish the failure, then send the UI back to the restart screen.
        viewModel.emitUiEvent(DownloadEvent.TrackPadFail(-100, category, localDetail))
        // The stored error code matches the -100 sent in the tracking event.
        viewModel.setErrorCode(-100)
        viewModel.setTargetState(UIDBDownloadActivity.DownloadPage.NO_RESPONSE_DATA)
        viewModel.updateButtonState(UIDBDownloadActivity.DownloadState.RESTART_TO_DOWNLOAD)
    }
}
