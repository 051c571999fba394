/*
 * Ties the renderer's click listener to a lifecycle. onStart installs the given listener through
 * the renderer's companion setter and onStop clears it with null, so clicks are forwarded only
 * while the owner is started.
 */
package com.tortafen.car.navigation.car

import android.graphics.PointF
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ClickLifecycleObserver(
    private val renderer: ResumeSurfaceRenderer,
    private val clickListener: ((PointF) -> Unit)?
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        ResumeSurfaceRenderer.setClickListener(renderer, clickListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        ResumeSurfaceRenderer.setClickListener(renderer, null)
    }
}
