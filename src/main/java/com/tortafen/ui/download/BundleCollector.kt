/*
 * Forwards each Bundle emitted by a collected flow to the view model's handleBundleStatus, in
 * emission order.
 */
package com.tortafen.ui.download

import android.os.Bundle
import kotlinx.coroutines.flow.FlowCollector

class BundleCollector(private val viewModel: DownloadViewModel) : FlowCollector<Bundle> {

    override suspend fun emit(value: Bundle) {
        with(viewModel) { handleBundleStatus(value) }
    }
}
