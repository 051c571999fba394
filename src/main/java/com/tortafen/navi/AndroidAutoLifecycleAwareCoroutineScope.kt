/*
 * Adapts an existing CoroutineScope into a lifecycle observer. Coroutines launched on it share the
 * wrapped scope's context. When the observed owner is destroyed, the scope is cancelled and the
 * observer unregisters itself, while the other callbacks only defer to the defaults.
 */
package com.tortafen.navi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class AndroidAutoLifecycleAwareCoroutineScope(
    private val scope: CoroutineScope
) : CoroutineScope, DefaultLifecycleObserver {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels the Job in the shared context, which also stops coroutines started through the
        // wrapped scope.
        cancel()
        owner.lifecycle.removeObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
