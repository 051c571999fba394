/*
 * Forwards each DownloadState emitted by a collected flow to the view model's handleProgressState;
 * emit finishes only after that call returns.
 */
package com.tortafen.ui.download

import app.download2.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(private val viewModel: DownloadViewModel) : FlowCollector<DownloadState> {

    override suspend fun emit(value: DownloadState) {
        with(viewModel) { handleProgressState(value) }
    }
}
