/*
 * Removes a lifecycle observer when a Compose DisposableEffect leaves composition or restarts,
 * serving as that effect's result.
 */
package com.tortafen.core.ui.compose.extension

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
