/*
 * Forwards each PadStateUpdate emitted by a collected flow to the view model's onStatusChanged,
 * one update per emit call.
 */
package com.tortafen.ui.download

import app.pad.PadStateUpdate
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(private val viewModel: DownloadViewModel) : FlowCollector<PadStateUpdate> {

    override suspend fun emit(value: PadStateUpdate) {
        with(viewModel) { onStatusChanged(value) }
    }
}
