/*
 * Installs the rect-changed callback on the renderer at onStart. onStop clears it, releases the
 * renderer's camera controller and unregisters this observer.
 */
package com.tortafen.car.navigation.car

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class RectChangedLifecycleObserver(
    private val renderer: ResumeSurfaceRenderer,
    private val rectCallback: (() -> Unit)?,
    private val lifecycle: Lifecycle
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        ResumeSurfaceRenderer.setRectChangedListener(renderer, rectCallback)
    }

    override fun onStop(owner: LifecycleOwner) {
        ResumeSurfaceRenderer.setRectChangedListener(renderer, null)
        renderer.releaseController()
        // Removing itself means a later restart of this lifecycle does not install the callback
        // again.
        lifecycle.removeObserver(this)
    }
}
