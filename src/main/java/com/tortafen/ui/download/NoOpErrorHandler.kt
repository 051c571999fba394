package com.tortafen.ui.download

import kotlinx.coroutines.flow.FlowCollector

/**
 * Unlike UnexpectedErrorHandler, this logs nothing, emits no event and leaves the view model
 * unchanged.
 */
class NoOpErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        // The error is swallowed and the flow simply completes.
    }
}
