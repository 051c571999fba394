/*
 * Unit callback that passes each call on to the activity's forZoom method.
 */
package com.tortafen.ui.demo

class ForZoomRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {

        activity.forZoom()
    }
}
